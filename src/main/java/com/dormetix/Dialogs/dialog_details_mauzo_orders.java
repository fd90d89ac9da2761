/*
 * Shows one sales order in a dialog and offers four actions: share its text preview, print it on a
 * USB device, open the edit dialog, or delete the order. When the dialog is created it binds its
 * views, fills the header from the current order, and starts preview(), which builds the invoice
 * text in the background and stores it in txtToPrint. Printing first asks for USB permission if
 * needed, then open() and print() send txtToPrint to the chosen device. Deleting runs
 * MyAsyncTasks, which sends one batch of statements to my.go and, on success, closes the dialog
 * and sets the shared action to "load".
 */
package com.dormetix.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

import java.util.HashMap;
import java.util.Iterator;

public class dialog_details_mauzo_orders extends Dialog {
    @BindView(R.id.lbJina)
    TextView lbJina;
    @BindView(R.id.lbPreview)
    TextView lbPreview;
    @BindView(R.id.btnBadili)
    Button btnBadili;
    @BindView(R.id.btnFuta)
    Button btnFuta;
    @BindView(R.id.btnprint)
    Button btnprint;
    @BindView(R.id.btnwhatsap)
    Button btnwhatsap;

    /**
     * Filled only when preview's background task finishes, so until then print() sends zero bytes.
     */
    String txtToPrint="";
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    /**
     * Set by open() just before print(), which reads this field rather than taking the endpoint as
     * an argument.
     */
    private UsbEndpoint mEndPoint;
    HashMap<String,UsbDevice> mDeviceList;
    /**
     * After the print button's loop this holds the last device the iterator returned, and that
     * device is the one printed to.
     */
    private UsbDevice mDevice;
    Iterator<UsbDevice> mDeviceIterator;
    private UsbManager mUsbManager;
    /**
     * Passed to claimInterface so the interface is claimed even if the kernel driver holds it.
     */
    private static final Boolean forceCLaim=true;
    private PendingIntent mPermissionIntent;
    /**
     * The action of the broadcast that carries the user's answer to the USB permission request;
     * mUsbReceiver is filtered on the same string.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    ProgressDialog progressDialog;
    MyAsyncTasks runner = null;
    /**
     * query, values and result are written by MyAsyncTasks in onPreExecute, doInBackground and
     * onPostExecute, and read again in the next of those steps.
     */
    String query;
    String[] values;
    String result;

    public dialog_details_mauzo_orders(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View viewRoot = View.inflate(getContext(), R.layout.dialog_details_mauzo_order, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(viewRoot);

        // A failed bind only shows a toast, so the click listeners set up below would then fail on
        // null views.
        try { ButterKnife.bind(this, viewRoot); } catch (Exception e) {my.toast(e.getMessage()); }
        setCancelable(true);

        btnwhatsap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sendWhatsap();
                }catch (Exception e){
                    my.toast(e.getMessage());
                }
            }
        });

       btnprint.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   // The device list is read again on each click, so a printer plugged in after
                   // the dialog opened is still found.
                   mUsbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
                   mDeviceList = mUsbManager.getDeviceList();
                   mDeviceIterator = mDeviceList.values().iterator();
                   if (mDeviceList.size() == 0) {
                       my.toast(my.TR("Hakuna printa ya USB", "No USB printer"));
                       return;
                   }

                   String listDevices = "";
                   while (mDeviceIterator.hasNext()) {
                       UsbDevice usbDevice = mDeviceIterator.next();
                       // listDevices collects each device's details, but only the interface-count
                       // toast is shown.
                       listDevices +=
                               "\nDeviceID: " + usbDevice.getDeviceId() +
                                       "\nDeviceName: " + usbDevice.getDeviceName() +
                                       "\nDeviceClass: " + usbDevice.getDeviceClass() + " - " + translateDeviceClass(usbDevice.getDeviceClass())+
                                       "\nDeviceSubClass: " + usbDevice.getDeviceSubclass()+
                                       "\nVendorID: " + usbDevice.getVendorId()+
                                       "\nProductID: " + usbDevice.getProductId() +
                              "\n";
                       int count = usbDevice.getInterfaceCount();
                       Toast.makeText(getContext(),"INTERFACE COUNT: "+count,Toast.LENGTH_SHORT).show();
                       mDevice = usbDevice;
                   }
                   if (mDevice == null)return;
                   mPermissionIntent = PendingIntent.getBroadcast(getContext(), 0, new Intent(ACTION_USB_PERMISSION), 0);
                   IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                   getContext().registerReceiver(mUsbReceiver, filter);
                   //a device that already has permission prints at once, another once the receiver has it
                   if (mUsbManager.hasPermission(mDevice)) open(mDevice);
                   else mUsbManager.requestPermission(mDevice, mPermissionIntent);

               }catch (Exception e){
                   my.toast(e.getMessage());
               }
           }
       });


    // Header text: "#" plus order number, the formatted sell date, a blank line, then the
    // customer.
    lbJina.setText("#"+my.get_orderJson("orderno")+" - "+ Dates.date_Alis(my.get_orderJson("selldate"))+" \n\n"+my.get_orderJson("mteja"));
    preview();  //display preview of invoice

        // Only "english" changes the labels; any other language keeps the layout's own text.
        switch (my.get_lugha()){
            case "english": //change to english language
                btnBadili.setText("Edit");
                btnFuta.setText("Delete sales");
                break;
        }

        //*****************************edit sales event*******************************
        btnBadili.setOnClickListener(new View.OnClickListener() {
             @Override public void onClick(View v) {

                    // The stored setting is decrypted and checked for the user's role (cheo) as a
                    // substring; if it is not found, editing is refused.
                    if (!(mysecret.decryption(my.get_settingsJson("kbdlmauzo_mob")).contains(my.get_cheo()))) {
                        my.warning(my.TR("Hurusiwi kubadili mauzo!", "You're not allowed to edit sales!"), getContext());
                        return;
                    }

                    Dialog dialog=new dialog_add_mauzo_orders(getContext());
                    // The action is set to "update" before the edit dialog opens; if that dialog
                    // leaves it at "load" when cancelled, this dialog closes too, so its stale
                    // details are not shown.
                    my.set_action("update");
                    dialog.show();
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (my.get_action().equals("load"))
                            dialog_details_mauzo_orders.this.cancel() ;
                        }
                    });
                }
            });

            //*****************************delete sales event*******************************
            btnFuta.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Same role check as editing, against the delete setting.
                    if (!(mysecret.decryption(my.get_settingsJson("kftmauzo_mob")).contains(my.get_cheo()))) {
                        my.warning(my.TR("Hurusiwi kufuta mauzo!", "You're not allowed to delete sales!"), getContext());
                        return;
                    }

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // A fresh task is made for each confirmation, since an
                                    // AsyncTask can run only once.
                                    runner = new MyAsyncTasks();
                                    runner.execute();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(my.TR("Una uhakika?","Are you sure?")).setPositiveButton(my.TR("Ndiyo","Yes"), dialogClickListener)
                            .setNegativeButton(my.TR("Hapana","No"), dialogClickListener).show();

                }
            });


    }

    /**opens the printer and sends it the invoice*/
    private void open(UsbDevice usbDevice) {
        // Interface 0 and its endpoint 0 are used, so the printer is expected to expose its output
        // endpoint first.
        mInterface = usbDevice.getInterface(0);
        mEndPoint = mInterface.getEndpoint(0);
        mConnection = mUsbManager.openDevice(usbDevice);
        print(mConnection, mInterface);
    }

    private void print(UsbDeviceConnection mConnection, UsbInterface mInterface) {
        byte[] bytes = txtToPrint.getBytes();
        if (mInterface == null){
            my.toast("INTERFACE IS NULL");
            return;
        }
        if (mConnection == null){
            my.toast("CONNECTION IS NULL");
            return;
        }
        if (forceCLaim == null){
            my.toast("FORCE CLAIM IS NULL");
            return;
        }
        mConnection.claimInterface(mInterface, forceCLaim);
        // Timeout 0 makes the bulk transfer wait with no time limit, on the UI thread.
        mConnection.bulkTransfer(mEndPoint, bytes, bytes.length, 0);
    }



    /**
     * Deletes the current order: onPreExecute builds the statements, doInBackground runs them,
     * onPostExecute reports the result.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {

        protected void onPreExecute() {

            // Marks loading in the shared state before the progress dialog appears; the user
            // cannot dismiss that dialog while the task runs.
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...","Deleting..."));
            progressDialog.show();

            //every line of the order returns its quantity to the column of its packing
            String no=my.get_orderJson("orderno"), date=my.get_orderJson("selldate");
            // Subquery that sums the order's quantities for one product row, ended by a tail added
            // below that picks the packing unit. If a unit matches ctn_alt the quantity goes back
            // to idcatoni; if it matches pak_alt but not ctn_alt it goes to idpea; otherwise it
            // goes to idkimoja. Each use adds two placeholders: order number and sell date.
            // Wrapping the sum with 0 lets products with no lines get 0 added instead of null.
            String sold="(select "+my.isifnull()+"(sum(m.idadi),0) from mauzo m where m.orderno=? and m.selldate=? and m.mradi=bidhaa.mradi and " +
                "m.bidhaa=bidhaa.jina and m.aina=bidhaa.aina and m.mtngnzj=bidhaa.mtngnzj and m.mauzokwa";

           //make a query to detele
        query=" update bidhaa set idcatoni=idcatoni+"+sold+"=bidhaa.ctn_alt),idpea=idpea+"+sold+"=bidhaa.pak_alt and m.mauzokwa<>bidhaa.ctn_alt)," +
                "idkimoja=idkimoja+"+sold+"<>bidhaa.pak_alt and m.mauzokwa<>bidhaa.ctn_alt) where mradi=?_jfp_"+
                " delete from mauzo where orderno=? and selldate=? and mradi=?_jfp_"+
                " delete from lipwa_madeni where orderno=? and tarehedeni=? and mradi=?_jfp_"+
                " delete from orders where orderno=? and selldate=? and mradi=? and not exists(select orderno from mauzo where orderno=? and selldate=? and mradi=?)_jfp_"+
                " insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) " +
                "values(?,?,?,?,?,?)";
        String mradi=my.get_mradi();
        // Placeholders are bound by position across the whole batch: 7 for the update (3
        // subqueries × 2, plus mradi), 3 and 3 for the two deletes, 6 for the orders delete, 6 for
        // the log insert, 25 in all. Changing the query means changing this order to match.
        values=new String[]{no,date,no,date,no,date,mradi, no,date,mradi, no,date,mradi, no,date,mradi,no,date,mradi,
                my.get_username(),my.get_cheo(),"Alifuta order, No: "+no+", iliyofanyika Tar: "+date,Dates.dateTime(),mradi,Dates.dateTime()};


        }

        protected String doInBackground(String... args) {

            result= my.go(query, values);
            return null;
        }

        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // my.go reports success as the exact string "ok"; any other text is shown as an error
            // and the dialog stays open.
            if (!(result.equals("ok"))){
                my.Error(result, getContext());
                return;
            }
            my.toast(my.TR("Imefutwa","Deleted"));
            dialog_details_mauzo_orders.this.cancel();
            // "load" tells the owner of this dialog, and the edit flow's cancel listener, that the
            // list needs reloading.
            my.set_action("load");
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }


    }


    //add listener for usb after clicking print button
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        // Runs when the system answers requestPermission. A grant prints to the device named in
        // the intent; a refusal only shows a toast.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            open(usbDevice);
                        }
                    } else {
                        my.toast("PERMISSION DENIED FOR THIS DEVICE");
                    }
                }
            }
        }
    };


    /**shares the preview via WhatsApp, or opens its store page if WhatsApp is not installed*/
    private void sendWhatsap(){
        // WhatsApp is found by its package name. The preview text is URL-encoded and sent as the
        // text parameter of the public send link.
        if (whatsappInstalledOrNot("com.whatsapp")) {
            String msg=lbPreview.getText().toString();// use intent to start WhtsApp.
            Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?text=" + Uri.encode(msg)));
            getContext().startActivity(whatsappIntent);
        } else {
            // Installing Whatsapp
            my.toast("WhatsApp not Installed");
            // A market: link opens the app store page; the app sends nothing in this case.
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(goToMarket);
        }
    }

    public boolean whatsappInstalledOrNot(String packageName) {
        PackageManager pm = getContext().getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // what the catch turns into false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void  preview(){
        String str="";

        // len_33 lays each line out for the printed invoice; a second argument of 1 is used for
        // the shop header lines, 2 for TIN and totals, and 0 for the customer line and columns.
        str += my.len_33(my.get_mradiJson("bussname"), 1)+"\n";
        str += my.len_33(my.get_mradiJson("dealer"), 1)+"\n";
        str +=my.len_33(my.TR("S. L. P. ", "P. O. Box ") + my.get_mradiJson("box") + ", " + my.get_mradiJson("wilaya"), 1)+"\n";
        str +=my.len_33(my.get_mradiJson("email"), 1)+"\n";
        str +=my.len_33(my.TR("Simu: ", "Phone: ")  + my.get_mradiJson("telphone"), 1)+"\n\n";

        str +=my.len_33("TIN: " + my.get_mradiJson("tin"), 2)+"\n\n";

        str +=my.len_33(my.TR("Mteja: ","Cust: ")  + my.get_orderJson("mteja"), 0)+"\n";
        str +=my.len_33("---------------------------------",1)+"\n";
        // The column widths (13, 3, 6, 7) are the same in the heading and in each item row, so the
        // columns line up.
        str +=my.len_33("BIDHAA", 0, 13) + "  " + my.len_33("ID", 0, 3) + " " + my.len_33("BEI", 0, 6) + " " + my.len_33("KIASI", 0,7) + "\n";
        str +=my.len_33("---------------------------------",1)+"\n";

        final String heading=str;
        new AsyncTask<String, String, String>() {  //the order's lines are read off the UI thread
            protected String doInBackground(String... args) {
                String str=heading;
                try {
                    // Reads the order's lines by order number, date and project. The loop advances
                    // a local cursor or a remote result set, depending on my.con_type(). An error
                    // adds a toast but still lets the totals be appended.
                    if (my.executeSelect("select bidhaa,aina,idadi,beipunguzo,jumla from mauzo where orderno=? and selldate=? and mradi=?",
                            my.get_orderJson("orderno"), my.get_orderJson("selldate"), my.get_orderJson("mradi")).equals("ok"))
                        while (my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next())
                            str += my.len_33(my.gstring("bidhaa") + " " + my.gstring("aina"), 0, 13) + "  " + my.len_33(my.ToString(my.gstring("idadi")), 0, 3) + " " +
                                    my.len_33(my.ToString(my.gstring("beipunguzo")), 0, 6) + " " + my.len_33(my.ToString(my.gstring("jumla")), 0, 7) + "\n";
                } catch (Exception e) {
                    my.toast(e.getMessage());
                }
                // The total is not summed from the lines but taken as paid plus balance; for
                // example, paid 3000 and balance 2000 print as a total of 5000.
                Double paid = my.Cdbl(my.get_orderJson("kilicholipwa")), balance = my.Cdbl(my.get_orderJson("kilichobaki"));
                str += my.len_33("---------------------------------",1)+"\n";
                str += my.len_33(my.TR("JUMLA: ", "TOTAL: ") + my.ToString(paid + balance), 2)+"\n";
                str += my.len_33(my.TR("KILICHOLIPWA: ", "PAID: ") + my.ToString(paid), 2)+"\n";
                str += my.len_33(my.TR("DENI: ", "BALANCE: ") + my.ToString(balance), 2)+"\n";
                return str;
            }

            protected void onPostExecute(String str) {
                // Runs on the UI thread, so the printed text and the shown preview are set
                // together.
                txtToPrint=str;
                lbPreview.setText(txtToPrint);
            }
        }.execute();
    }

    /**
     * Turns a USB device class code into a readable label for the device listing; any code not
     * listed gives "Unknown USB class!".
     */
    private String translateDeviceClass(int deviceClass) {
         switch (deviceClass){
            case UsbConstants.USB_CLASS_APP_SPEC:
                return "Application specific USB class";

            case UsbConstants.USB_CLASS_AUDIO:
                return "USB class for audio devices";

            case UsbConstants.USB_CLASS_CDC_DATA:
                return "USB class for CDC devices (communications device class)";

            case UsbConstants.USB_CLASS_COMM:
                return "USB class for communication devices";

            case UsbConstants.USB_CLASS_CONTENT_SEC:
                return "USB class for content security devices";

            case UsbConstants.USB_CLASS_CSCID:
                return "USB class for content smart card devices";

            case UsbConstants.USB_CLASS_HID:
                return "USB class for human interface devices (for example, mice and keyboards)";

            case UsbConstants.USB_CLASS_HUB:
                return "USB class for USB hubs";

            case UsbConstants.USB_CLASS_MASS_STORAGE:
                return "USB class for mass storage devices";

            case UsbConstants.USB_CLASS_MISC:
                return "USB class for wireless miscellaneous devices";

            case UsbConstants.USB_CLASS_PER_INTERFACE:
                return "USB class indicating that the class is determined on a per-interface basis";

            case UsbConstants.USB_CLASS_PHYSICA:
                return "USB class for physical devices";

            case UsbConstants.USB_CLASS_PRINTER:
                return "USB class for printers";

            case UsbConstants.USB_CLASS_STILL_IMAGE:
                return "USB class for still image devices (digital cameras)";

            case UsbConstants.USB_CLASS_VENDOR_SPEC:
                return "Vendor specific USB class";

            case UsbConstants.USB_CLASS_VIDEO:
                return "USB class for video devices";

            case UsbConstants.USB_CLASS_WIRELESS_CONTROLLER:
                return "USB class for wireless controller devices";

            default:
                return "Unknown USB class!";
        }
    }


}
