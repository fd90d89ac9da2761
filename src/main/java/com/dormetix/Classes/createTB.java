/*
 * Creates the application's database schema on an empty database and later adds columns to an
 * existing one. createTB takes one of two routes based on my.con_type(). For "local" it creates
 * every table and seed row one statement at a time through my.dbb.execSQL, in an order where each
 * referenced table exists before any table whose foreign key points at it. For any other value it
 * hands one semicolon-joined batch, built at the start of the method, to my.go. versions() then
 * adds columns in numbered blocks gated by my.version and writes 426 into settings.lastv when the
 * last kept result is non-null. Both methods reuse the static strqr, which after a call holds the
 * last SQL text built.
 */
package com.dormetix.Classes;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and nothing is instantiated. The two entry points share state only
 * through strqr, so two calls running at the same time would overwrite each other's SQL text.
 */
public class createTB
{
	
	/**
	 * The SQL text currently being built or run. createTB reassigns it for each statement on the
	 * local route and holds the whole batch on the other route. versions() rebuilds it for every
	 * column it adds. Its value after either method is the last statement or batch issued, not a
	 * complete script.
	 */
	public static String strqr;
	/**
	 * Expects an empty schema, because none of its CREATE TABLE statements has an IF NOT EXISTS
	 * guard and the seed rows have fixed primary keys such as miradi 'YOTE'. It takes no arguments
	 * and returns nothing, so a failing statement surfaces only through whatever my.dbb.execSQL or
	 * my.go do with it.
	 */
	public static void createTB()
	{
		// Filled only on the local route. It becomes the encrypted default of
		// settings.accountJson, so it must be populated before the settings CREATE TABLE string is
		// put together. The other route never reads it, which is why leaving it unassigned there
		// still compiles.
		JSONArray array;
		// Per-install identifier built from the current date-time on the local route. It is stored
		// as the first entry of the account array.
		String id;
		// Read only as the second argument to my.length when the non-local batch embeds the
		// account name. The local route never uses it.
		Integer trialdays = 46;
		// Read on both routes, though only the batch uses it. The my.length result has every
		// single quote doubled before it is spliced between quotes, which is how SQL escapes a
		// quote inside a literal: Duka's becomes Duka''s. The wafanyakazi insert in the batch
		// calls my.get_accountJson("name") again instead of reusing this variable.
		String name=my.get_accountJson("name");
		// full schema as one batch, used when the connection is not local
		strqr = ";CREATE TABLE miradi(jina varchar(50) NOT NULL primary key,maelezo varchar(50) NOT NULL,beiYaStock varchar(50) NOT NULL,uzalishaji varchar(50) NOT NULL,makundi varchar(50) NOT NULL,land float NOT NULL DEFAULT ((0)),furniture float NOT NULL DEFAULT ((0)),machinery float NOT NULL DEFAULT ((0)),investments float NOT NULL DEFAULT ((0)),loan float NOT NULL DEFAULT ((0))) " +
		";insert into miradi values('YOTE','Mmiliki','KUNUNUA','HAPANA','NDIYO','0','0','0','0','0') " +
		";insert into miradi values('" + my.length(name, trialdays).replace("'", "''") + "','Mmiliki','KUNUNUA','HAPANA','NDIYO','0','0','0','0','0')" +
		";CREATE TABLE bidhaa(jina varchar(50) NOT NULL,aina varchar(50) NOT NULL,mtngnzj varchar(50) NOT NULL,anuani varchar(50) NOT NULL DEFAULT ('-'),simu varchar(50) NOT NULL DEFAULT ('-'),maelezo varchar(500) NULL DEFAULT ('-'),barcode varchar(50) NOT NULL DEFAULT ('0000'),expire varchar(50) NOT NULL DEFAULT ('HAKUNA'),bukimoja float NOT NULL DEFAULT ((0)),bupea float NOT NULL DEFAULT ((0)),bucatoni float NOT NULL DEFAULT ((0)),sekimoja float NOT NULL DEFAULT ((0)),sepea float NOT NULL DEFAULT ((0)),secatoni float NOT NULL DEFAULT ((0)),idkimoja float NOT NULL DEFAULT ((0)),idpea float NOT NULL DEFAULT ((0)),idcatoni float NOT NULL DEFAULT ((0)),mradi varchar(50) NOT NULL,thamani float NOT NULL DEFAULT ((0)),ctn_pak float NOT NULL DEFAULT ((0)),pak_pis float NOT NULL DEFAULT ((0)),ctn_alt varchar(20) NOT NULL DEFAULT ((0)),pak_alt varchar(20) NOT NULL DEFAULT ((0)),pis_alt varchar(20) NOT NULL DEFAULT ((0)),pis_alert float NOT NULL DEFAULT ((0)),pak_alert float NOT NULL DEFAULT ((0)),ctn_alert float NOT NULL DEFAULT ((0)),sekimoja_dis float NOT NULL DEFAULT ((0)),sepea_dis float NOT NULL DEFAULT ((0)),secatoni_dis float NOT NULL DEFAULT ((0)),img image NULL,makimoja float NOT NULL DEFAULT ((0)),mapea float NOT NULL DEFAULT ((0)),macatoni float NOT NULL DEFAULT ((0)),isService varchar(5) NOT NULL DEFAULT ('no'),primary key (jina,aina,mtngnzj,mradi),foreign key (mradi) references miradi(jina) on update cascade on delete cascade)" +
		";CREATE TABLE balansi_stoo(jina varchar(50)  NOT NULL,aina varchar(50)  NOT NULL,mtngnzj varchar(50)  NOT NULL,bukimoja float NOT NULL DEFAULT ((0)),bupea float NOT NULL DEFAULT ((0)),bucatoni float NOT NULL DEFAULT ((0)),sekimoja float NOT NULL DEFAULT ((0)),sepea float NOT NULL DEFAULT ((0)),secatoni float NOT NULL DEFAULT ((0)),idkimoja float NOT NULL DEFAULT ((0)),idpea float NOT NULL DEFAULT ((0)),idcatoni float NOT NULL DEFAULT ((0)),tarehe varchar(50)  NOT NULL,mradi varchar(50)  NOT NULL,thamani float NOT NULL DEFAULT ((0)),ctn_pak float NOT NULL,pak_pis float NOT NULL,PRIMARY KEY (jina, aina, mtngnzj, mradi,tarehe),FOREIGN KEY(jina, aina, mtngnzj, mradi)REFERENCES bidhaa (jina, aina, mtngnzj, mradi)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE wafanyakazi(id varchar(50) NOT NULL primary key,fname varchar(50) NOT NULL,mname varchar(50) NOT NULL,lname varchar(50) NOT NULL,jinsia varchar(50) NOT NULL,bdate varchar(50) NOT NULL,employdate varchar(50) NOT NULL,regdate varchar(50) NOT NULL,title varchar(50) NOT NULL,mradi varchar(50) NOT NULL,FOREIGN KEY(mradi)REFERENCES miradi (jina) ON UPDATE CASCADE ON DELETE CASCADE) " +
		";insert into wafanyakazi values('DORMETIX-MGR','" + my.length(my.get_accountJson("name"), trialdays).replace("'", "''") + "','-','-','MWANAMME',getdate(),getdate(),getdate(),'MKURUGENZI','YOTE')" +
		";CREATE TABLE wateja(majina varchar(50) NOT NULL,regdate varchar(50) NOT NULL,eneo varchar(50) NOT NULL,simu varchar(50) NOT NULL,mradi varchar(50) NOT NULL,maelezo varchar(500) NOT NULL DEFAULT ('-'),kundi varchar(100) NOT NULL DEFAULT ('-'),primary key(majina,mradi),FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE mauzo(bidhaa varchar(50)  NOT NULL,aina varchar(50)  NOT NULL,mauzokwa varchar(50)  NOT NULL,beihalisi float NOT NULL,beipunguzo float NOT NULL,idadi float NOT NULL,jumla float NOT NULL,selldate varchar(50)  NOT NULL,mtngnzj varchar(50)  NOT NULL,orderno varchar(50)  NOT NULL,mradi varchar(50)  NOT NULL,beinunua float NULL,FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE orders(kilichobaki float NOT NULL,kilicholipwa float NOT NULL,kilicholipwaleo float NOT NULL,mteja varchar(50) NOT NULL,selldate varchar(50) NOT NULL,yameuzwana varchar(50) NOT NULL,orderno varchar(50) NOT NULL,remarks varchar(200) NOT NULL,mradi varchar(50) NOT NULL,ToPayDate varchar(20) NULL,pt varchar(5) NOT NULL DEFAULT ((0)),tax float NOT NULL DEFAULT ((0)),discount float NOT NULL DEFAULT ((0)),primary key (orderno,selldate),FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE mauzo_pro(orderno varchar(50) NOT NULL,bidhaa varchar(50) NOT NULL,aina varchar(50) NOT NULL,mtngnzj varchar(50) NOT NULL,mauzokwa varchar(50) NOT NULL,beihalisi float NOT NULL,beipunguzo float NOT NULL,idadi float NOT NULL,jumla float NOT NULL,selldate varchar(50) NOT NULL,mradi varchar(50) NOT NULL,beinunua float NOT NULL,IdStrqr varchar(50) NOT NULL,FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE orders_pro(orderno varchar(50)  NOT NULL,kiasi float NOT NULL,mteja varchar(50)  NOT NULL,selldate varchar(50)  NOT NULL,yameuzwana varchar(50)  NOT NULL,remarks varchar(100)  NOT NULL,mradi varchar(50)  NOT NULL,pay varchar(200)  NOT NULL,tax float NOT NULL CONSTRAINT DF__orders_pro__tax__30641767  DEFAULT ((0)),discount float NOT NULL DEFAULT ((0)),primary key(orderno,selldate),foreign key(mradi)references miradi(jina)on update cascade on delete cascade)" +
		";CREATE TABLE manunuzi(bidhaa varchar(50)  NOT NULL,aina varchar(50)  NOT NULL,mauzokwa varchar(50)  NOT NULL,bei float NOT NULL,idadi float NOT NULL,jumla float NOT NULL,kilichobaki float NOT NULL,kilicholipwa float NOT NULL,kilicholipwaleo float NOT NULL,buydate varchar(50)  NOT NULL,muuzaji varchar(50)  NOT NULL,mtngnzj varchar(50)  NOT NULL,mradi varchar(50)  NOT NULL,orderno varchar(100)  NOT NULL DEFAULT ('-'),beiuza float NULL,ToPayDate varchar(20)  NULL,pt varchar(5)  NOT NULL DEFAULT ((0)),FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE logining1(id varchar(50) NOT NULL primary key,password varchar(50) NOT NULL default 'iizJiyXnhChiC0HAq7ce5Q==',mradi varchar(50) NOT NULL,password_mob varchar(50) NOT NULL DEFAULT ('EBB80F8FF72CC7A4CCC82C9C4252E3B3'),mob_la varchar(50) NOT NULL DEFAULT ('BFF829446227F33B0FC89E1515DD6B12'),FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";insert into logining1 values('DORMETIX-MGR','iizJiyXnhChiC0HAq7ce5Q==','YOTE','EBB80F8FF72CC7A4CCC82C9C4252E3B3','BFF829446227F33B0FA89E1515DD6B12')" +
		";CREATE TABLE matukio(tukio varchar(50)  NOT NULL,tarehe varchar(50)  NOT NULL,maelezo varchar(50)  NOT NULL,mradi varchar(50)  NOT NULL,FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE kuhamisha_mizigo(bidhaa varchar(50) NOT NULL,aina varchar(50) NOT NULL,mtngnzj varchar(50) NOT NULL,idkimoja float NOT NULL DEFAULT ((0)),idpea float NOT NULL DEFAULT ((0)),idcatoni float NOT NULL DEFAULT ((0)),thamani float NOT NULL,umetumwana varchar(50) NOT NULL,umekubaliwa varchar(50) NOT NULL DEFAULT ('hapana'),umepokelewana varchar(50) NOT NULL DEFAULT ('hakuna'),mradi_kutoka varchar(50) NOT NULL,mradi_kwenda varchar(50) NOT NULL,tarehe varchar(50) NOT NULL)" +
		";CREATE TABLE kuripoti_mizigo(bidhaa varchar(50) NOT NULL,aina varchar(50) NOT NULL,mtngnzj varchar(50) NOT NULL,idkimoja float NOT NULL,idpea float NOT NULL,idcatoni float NOT NULL,thamani float NOT NULL,umeripotiwana varchar(50) NOT NULL,umethibitishwa varchar(50) NOT NULL DEFAULT ('hapana'),umethibitishwana varchar(50) NOT NULL DEFAULT ('hakuna'),mradi varchar(50) NOT NULL,tarehe varchar(50) NOT NULL,ripotiya varchar(50) NOT NULL,FOREIGN KEY(bidhaa, aina, mtngnzj, mradi)REFERENCES bidhaa (jina, aina, mtngnzj, mradi)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE lipwa_madeni(orderno varchar(500) NULL,mlipaji varchar(50) NOT NULL,kiasi float NOT NULL,aliyepokea varchar(50) NOT NULL,tarehedeni varchar(50) NOT NULL,tarehepokea varchar(50) NOT NULL,mradi varchar(50) NOT NULL,receiptno varchar(100) NOT NULL DEFAULT ('-'),foreign key (mradi) references miradi(jina) on delete cascade on update cascade)" +
		";CREATE TABLE lipa_madeni(maelezo varchar(200)NOT NULL,muuzaji varchar(50)NOT NULL,kiasi float NOT NULL,aliyelipa varchar(50)NOT NULL,tarehedeni varchar(50)NOT NULL,tarehelipa varchar(50)NOT NULL,mradi varchar(50)NOT NULL,receiptno varchar(100)NOT NULL DEFAULT ('-'),foreign key (mradi) references miradi(jina) on delete cascade on update cascade)" +
		";CREATE TABLE mapato_matumizi(aina varchar(50)NOT NULL,ajiliya varchar(50)NOT NULL,tarehe varchar(50)NOT NULL,kiasi float NOT NULL,maelezo varchar(50)NOT NULL,mradi varchar(50)NOT NULL,FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE mitaji_miradi(mradi varchar(50)  NOT NULL,mtaji float NOT NULL DEFAULT ('0'),balcash float NOT NULL DEFAULT ('0'),tarehe varchar(50)  NOT NULL,primary key(mradi,tarehe),FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE shughuli(muusika varchar(50)  NULL,cheo varchar(50)  NULL,shughuli varchar(500)  NULL,tarehe varchar(50)  NOT NULL,mradi varchar(50)  NULL,FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE settings(printA4_mauzo varchar(50)  NOT NULL DEFAULT ('HAPANA'),printFiscal_mauzo varchar(50)  NOT NULL DEFAULT ('HAPANA'),DefA4_mauzo varchar(50)  NOT NULL DEFAULT ('Chagua...'),DefFiscal_mauzo varchar(50)  NOT NULL DEFAULT ('Chagua...'),expDurAlert varchar(50)  NOT NULL DEFAULT ('3'),bussName varchar(100)  NOT NULL,box varchar(50)  NOT NULL DEFAULT ('....'),wilaya varchar(50)  NOT NULL DEFAULT ('Muleba'),telphone varchar(50)  NOT NULL DEFAULT ('..........'),email varchar(50)  NOT NULL DEFAULT ('.....................'),fax varchar(50)  NOT NULL DEFAULT ('..........'),dealer varchar(200)  NOT NULL DEFAULT ('.........................'),tin varchar(50)  NOT NULL DEFAULT ('..........'),vrn varchar(50)  NOT NULL DEFAULT ('..........')," +
		"ingiabenki varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',ingiamapatonamatumizi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',ingiakumbukumbu varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',ingiafaidanahasara varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',ingiavitegauchumi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',ingiashughuli varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
		"kfnymauzo varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',kbdlmauzo varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',kftmauzo varchar(500) not null  default'A+WW4UCee6+iBG4MNNjC4w==',mudakbdlmauzo varchar(500) not null default'YgtBwKu3HuU=',mudakftmauzo varchar(500) not null default'uhWn+WJB8y4='," +
		"kfnymanunuzi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',kbdlmanunuzi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',kftmanunuzi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',mudakbdlmanunuzi varchar(500) not null default'Pj9ErsiPZ4c=',mudakftmanunuzi varchar(500) not null default'Pj9ErsiPZ4c='," +
		"hifadhibidhaa varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',kbdlbidhaa varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',kftbidhaa varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w==',kbdlidadiyabidhaa varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
		"tax varchar(50) null default'0.00',fontSizeFiscal varchar(50) null default'9',fontFamilyFiscal  varchar(50) null default'Courier New'," +
		"ingiabidhaa varchar(500) null default'A+WW4UCee6+iBG4MNNjC4w==',ingiamauzo varchar(500) null default'A+WW4UCee6+iBG4MNNjC4w==',ingiamanunuzi varchar(500) null default'A+WW4UCee6+iBG4MNNjC4w==',ingiawateja varchar(500) null default'A+WW4UCee6+iBG4MNNjC4w==',ingiamadeni varchar(500) null default'A+WW4UCee6+iBG4MNNjC4w=='," +
		"customerMsg varchar(50) null default('Thanks, we hope you will come back!'), img image NULL,efdAutomatic varchar(50)  NOT NULL DEFAULT ('NO'),pay varchar(500)  NOT NULL DEFAULT (''),pole varchar(10)  NOT NULL DEFAULT ('COM2'),lastv varchar(20) not null default '0') " +
		";insert into settings(bussName) values('JINA LA BIASHARA AU DUKA')" +
		";CREATE TABLE bank_accounts(bank_name varchar(50) NOT NULL,bank_type varchar(50) NOT NULL,acount_no varchar(50) NOT NULL,acount_name varchar(50) NOT NULL,balance float NOT NULL,tarehe varchar(25) NOT NULL DEFAULT (getdate()),primary key(bank_name,acount_no)) " +
		";insert into bank_accounts (bank_name,bank_type,acount_no,acount_name,balance,tarehe) select jina,'CASH','CASH DRAW','CASH',0,getdate() from miradi where jina!='yote'" +
		";CREATE TABLE kutoa_kuweka_pesa(kutoaaukuweka varchar(50)  NOT NULL,kutokaaukwendakwa varchar(50)  NOT NULL,kwaajiliya varchar(50)  NOT NULL,kiasi float NOT NULL,ainayakuwekaaukutoa varchar(50)  NOT NULL,imerekodiwana varchar(50)  NOT NULL,tareheyakurekodi varchar(50)  NOT NULL,jinalabenki varchar(50)  NOT NULL,jinalaakaunti varchar(50)  NOT NULL,nambayaakaunti varchar(50)  NOT NULL,nambayamuamala varchar(50)  NOT NULL,tareheyakuwekaaukutoa varchar(50)  NOT NULL,mradi varchar(50)  NOT NULL,FOREIGN KEY(jinalabenki, nambayaakaunti)REFERENCES bank_accounts (bank_name, acount_no)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE wadaiwa(kiasi float NOT NULL,mteja varchar(50)  NOT NULL,tarehemkopo varchar(50)  NOT NULL,limerekodiwana varchar(50)  NOT NULL,maelezo varchar(200)  NOT NULL,mradi varchar(50)  NOT NULL,ToPayDate varchar(20)  NULL,FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE wadai(kiasi float NOT NULL,muuzaji varchar(50)  NOT NULL,tarehemkopo varchar(50)  NOT NULL,limerekodiwana varchar(50)  NOT NULL,maelezo varchar(200)  NOT NULL,mradi varchar(50)  NOT NULL,ToPayDate varchar(20)  NULL, FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)" +
		";CREATE TABLE wasambazaji(majina varchar(50) NOT NULL,regdate varchar(50) NOT NULL,eneo varchar(50) NOT NULL,simu varchar(50) NOT NULL,mradi varchar(50) NOT NULL,maelezo varchar(500) NOT NULL DEFAULT ('-')primary key(majina,mradi),FOREIGN KEY(mradi)REFERENCES miradi (jina)ON UPDATE CASCADE ON DELETE CASCADE)";
		// Only the exact, case-sensitive string "local" takes the statement-by-statement route,
		// and every other value sends the prebuilt batch. Because equals is called on the returned
		// value, a null from my.con_type() would throw NullPointerException here.
		if(my.con_type().equals("local"))
		{
  	            // The id is "D" plus the formatted date-time with its separators rewritten: '-'
  	            // becomes 'B', '/' becomes 'K', ':' becomes 'C', and the space and '*' are
  	            // dropped. Tracing the pattern yy-MM/dd hh:mm*ss gives the shape D yy B MM K dd hh
  	            // C mm ss. With every field two digits, that is 1+2+1+2+1+2+2+1+2+2 = 16
  	            // characters.
  	            id = "D" + Dates.dateTime("yy-MM/dd hh:mm*ss").replace("-", "B").replace("", "").replace("/", "K").replace(" ", "").replace(":", "C").replace("*", "");
  	            // An array of one-key objects rather than one object with six keys. Anything that
  	            // later decrypts settings.accountJson must read the shape
  	            // [{"id":...},{"date":...},...] and find each field by position or by scanning.
  	            array = new JSONArray();
  	           
  	            // JSONObject.put declares the checked JSONException. The empty catch means a
  	            // failure leaves the array with only the entries added so far, and table creation
  	            // continues regardless.
  	            try
  	            {
  	                // The id computed above is the first array entry, so readers that go by
  	                // position find it at index 0.
  	                array.put(new JSONObject().put("id", id));
  	                // Uses a second Dates.dateTime call with the MMM/dd/yyyy pattern, not the id's
  	                // pattern. Its value comes from a separate clock reading rather than being
  	                // reformatted from the id.
  	                array.put(new JSONObject().put("date", Dates.dateTime("MMM/dd/yyyy")));
  	                // The remaining four entries are fixed strings, so every local install starts
  	                // with the same no_of_yrs, pcs, miradi and iftry values. Only id and date
  	                // differ between installs.
  	                array.put(new JSONObject().put("no_of_yrs", "1"));
  	                array.put(new JSONObject().put("pcs", "1"));
  	                array.put(new JSONObject().put("miradi", "1"));
  	                array.put(new JSONObject().put("iftry", "Trial"));
  	               }
  	            catch (Exception ex){}
  	            
  	            
		 // miradi is created first because most later tables point their mradi column at
		 // miradi(jina). bank_accounts also copies its rows further down, so its seed rows must
		 // exist before that step.
		 strqr = "CREATE TABLE miradi(jina varchar(50) NOT NULL primary key,maelezo varchar(50) NOT NULL,beiYaStock varchar(50) NOT NULL,uzalishaji varchar(50) NOT NULL,makundi varchar(50) NOT NULL,land float NOT NULL DEFAULT ((0)),furniture float NOT NULL DEFAULT ((0)),machinery float NOT NULL DEFAULT ((0)),investments float NOT NULL DEFAULT ((0)),loan float NOT NULL DEFAULT ((0))) ";
		 // No transaction wraps these calls in the shown code. Each statement takes effect on its
		 // own, so a failure part way leaves the tables already created in place.
		 my.dbb.execSQL(strqr);
		 //--------------------------------------------insert default miradi---------------
		 //default all in
		strqr="insert into miradi values('YOTE','Mmiliki','KUNUNUA','HAPANA','NDIYO','0','0','0','0','0') ";
		 // 'YOTE' is the project that the seeded wafanyakazi and logining1 rows name in their
		 // mradi column. It must be inserted before those rows to satisfy their foreign keys.
		 my.dbb.execSQL(strqr);
		 
		 // Local installs get two named projects, 'Main Shop' and 'Store'. The non-local batch
		 // instead inserts a single extra project named from the escaped my.length result.
		 strqr="insert into miradi values('Main Shop','Mmiliki','KUNUNUA','HAPANA','NDIYO','0','0','0','0','0')";
		 my.dbb.execSQL(strqr);
		 
		 // Every project seeded here also receives a CASH DRAW account later, because
		 // bank_accounts is filled by copying whatever miradi holds at that point.
		 strqr="insert into miradi values('Store','Mmiliki','KUNUNUA','HAPANA','NDIYO','0','0','0','0','0')";
		 my.dbb.execSQL(strqr); 
     //------------------------------------------------------------------------------------------
		 strqr = "CREATE TABLE bidhaa(" +
		 "jina varchar(50) NOT NULL," +
		 "aina varchar(50) NOT NULL," +
		 "mtngnzj varchar(50) NOT NULL," +
		 "anuani varchar(50) NOT NULL DEFAULT ('-')," +
		 "simu varchar(50) NOT NULL DEFAULT ('-')," +
		 "maelezo varchar(500)  DEFAULT ('-')," +
		 "barcode varchar(50) NOT NULL DEFAULT ('0000')," +
		 "expire varchar(50) NOT NULL DEFAULT ('HAKUNA')," +
		 "bukimoja float NOT NULL DEFAULT ((0))," +
		 "bupea float NOT NULL DEFAULT ((0))," +
		 "bucatoni float NOT NULL DEFAULT ((0))," +
		 "sekimoja float NOT NULL DEFAULT ((0))," +
		 "sepea float NOT NULL DEFAULT ((0))," +
		 "secatoni float NOT NULL DEFAULT ((0))," +
		 "idkimoja float NOT NULL DEFAULT ((0))," +
		 "idpea float NOT NULL DEFAULT ((0))," +
		 "idcatoni float NOT NULL DEFAULT ((0))," +
		 "mradi varchar(50) NOT NULL," +
		 "thamani float NOT NULL DEFAULT ((0))," +
		 "ctn_pak float NOT NULL DEFAULT ((0))," +
		 "pak_pis float NOT NULL DEFAULT ((0))," +
		 "ctn_alt varchar(20) NOT NULL DEFAULT ((0))," +
		 "pak_alt varchar(20) NOT NULL DEFAULT ((0))," +
		 "pis_alt varchar(20) NOT NULL DEFAULT ((0))," +
		 "pis_alert float NOT NULL DEFAULT ((0))," +
		 "pak_alert float NOT NULL DEFAULT ((0))," +
		 "ctn_alert float NOT NULL DEFAULT ((0))," +
		 "sekimoja_dis float NOT NULL DEFAULT ((0))," +
		 "sepea_dis float NOT NULL DEFAULT ((0))," +
		 "secatoni_dis float NOT NULL DEFAULT ((0))," +
		 "img image ," +
		 "makimoja float NOT NULL DEFAULT ((0))," +
		 "mapea float NOT NULL DEFAULT ((0))," +
		 "macatoni float NOT NULL DEFAULT ((0))," +
		 "isService varchar(5) NOT NULL DEFAULT ('no')," +
		 "primary key (jina,aina,mtngnzj,mradi)," +
		 "foreign key (mradi) references miradi(jina) on update cascade on delete cascade" +
		")";

		 // bidhaa's composite key (jina, aina, mtngnzj, mradi) is the target of foreign keys from
		 // balansi_stoo and kuripoti_mizigo, so both of those must be created after this
		 // statement.
		 my.dbb.execSQL(strqr);
        
		// Extends bidhaa's key with tarehe, which allows one balance row per item, project and
		// date. A second row for the same item on the same tarehe violates the primary key.
		// ctn_pak and pak_pis have no default, so every insert must supply them.
		strqr = 
		"CREATE TABLE balansi_stoo(" +
		"jina varchar(50)  NOT NULL," +
		"aina varchar(50)  NOT NULL," +
		"mtngnzj varchar(50)  NOT NULL," +
		"bukimoja float NOT NULL DEFAULT ((0))," +
		"bupea float NOT NULL DEFAULT ((0))," +
		"bucatoni float NOT NULL DEFAULT ((0))," +
		"sekimoja float NOT NULL DEFAULT ((0))," +
		"sepea float NOT NULL DEFAULT ((0))," +
		"secatoni float NOT NULL DEFAULT ((0))," +
		"idkimoja float NOT NULL DEFAULT ((0))," +
		"idpea float NOT NULL DEFAULT ((0))," +
		"idcatoni float NOT NULL DEFAULT ((0))," +
		"tarehe varchar(50)  NOT NULL," +
		"mradi varchar(50)  NOT NULL," +

		"thamani float NOT NULL DEFAULT ((0))," +
		"ctn_pak float NOT NULL," +
		"pak_pis float NOT NULL," +
		"PRIMARY KEY (jina, aina, mtngnzj, mradi,tarehe)," +
		"FOREIGN KEY(jina, aina, mtngnzj, mradi)" +
		"REFERENCES bidhaa (jina, aina, mtngnzj, mradi)" +
		"ON UPDATE CASCADE ON DELETE CASCADE" +
		")";
	 // Runs after bidhaa exists, which the composite FOREIGN KEY above needs.
	 my.dbb.execSQL(strqr);
	 
	 // Employees are keyed by id alone. The statement text ends in ') ;', so the trailing
	 // semicolon is passed to execSQL as part of this one statement.
	 strqr ="CREATE TABLE wafanyakazi(" +
	 "id varchar(50) NOT NULL primary key," +
	 "fname varchar(50) NOT NULL," +
	 "mname varchar(50) NOT NULL," +
	 "lname varchar(50) NOT NULL," +
	 "jinsia varchar(50) NOT NULL," +
	 "bdate varchar(50) NOT NULL," +
	 "employdate varchar(50) NOT NULL," +
	 "regdate varchar(50) NOT NULL," +
	 "title varchar(50) NOT NULL," +
	 "mradi varchar(50) NOT NULL," +

	 "FOREIGN KEY(mradi)" +
	 "REFERENCES miradi (jina) ON UPDATE CASCADE ON DELETE CASCADE" +
	 ") ;";
	 my.dbb.execSQL(strqr);
	 
		// Seeds the manager employee under project 'YOTE' with '-' for all three name parts. The
		// non-local batch writes the escaped account name into fname and uses getdate() where this
		// uses date(); these are the SQL Server and SQLite spellings for the current date.
		strqr="insert into wafanyakazi values('DORMETIX-MGR','-','-','-','MWANAMME',date(),date(),date(),'MKURUGENZI','YOTE')";
		my.dbb.execSQL(strqr);
	 
	 // Customers are keyed by (majina, mradi), so the same customer name may appear once in each
	 // project but not twice in one.
	 strqr ="CREATE TABLE wateja(" +
	 "majina varchar(50) NOT NULL," +

	 "regdate varchar(50) NOT NULL," +
	 "eneo varchar(50) NOT NULL," +
	 "simu varchar(50) NOT NULL," +
	 "mradi varchar(50) NOT NULL," +
	 "maelezo varchar(500) NOT NULL DEFAULT ('-')," +
	 "kundi varchar(100) NOT NULL DEFAULT ('-')," +
	 "primary key(majina,mradi)," +
	 "FOREIGN KEY(mradi)" +
	 "REFERENCES miradi (jina)" +
	 "ON UPDATE CASCADE ON DELETE CASCADE" +
	 ")";
	 my.dbb.execSQL(strqr);
	 
	 // Sale lines have no primary key, so several rows may share one orderno. beinunua is the only
	 // column that accepts NULL.
	 strqr =
			 	"CREATE TABLE mauzo(" +
				"bidhaa varchar(50)  NOT NULL," +
				"aina varchar(50)  NOT NULL," +
				"mauzokwa varchar(50)  NOT NULL," +
				"beihalisi float NOT NULL," +
				"beipunguzo float NOT NULL," +
				"idadi float NOT NULL," +
				"jumla float NOT NULL," +
				"selldate varchar(50)  NOT NULL," +
				"mtngnzj varchar(50)  NOT NULL," +
				"orderno varchar(50)  NOT NULL," +
				"mradi varchar(50)  NOT NULL," +
				"beinunua float ," +
				"FOREIGN KEY(mradi)" +
				"REFERENCES miradi (jina)" +
				"ON UPDATE CASCADE ON DELETE CASCADE" +
				")";
				 my.dbb.execSQL(strqr);
			
		// The order header is keyed by (orderno, selldate), so an orderno may repeat only with a
		// different selldate. pt is declared varchar(5) yet defaults to the number 0.
		strqr = "CREATE TABLE orders(" +
		"kilichobaki float NOT NULL," +
		"kilicholipwa float NOT NULL," +
		"kilicholipwaleo float NOT NULL," +
		"mteja varchar(50) NOT NULL," +
		"selldate varchar(50) NOT NULL," +
		"yameuzwana varchar(50) NOT NULL," +
		"orderno varchar(50) NOT NULL," +
		"remarks varchar(200) NOT NULL," +
		"mradi varchar(50) NOT NULL," +

		"ToPayDate varchar(20) ," +  //deadline

		"pt varchar(5) NOT NULL DEFAULT ((0))," + //payment terms
		"tax float NOT NULL DEFAULT ((0))," +
		"discount float NOT NULL DEFAULT ((0))," +
		"primary key (orderno,selldate)," +
		"FOREIGN KEY(mradi)" +
		"REFERENCES miradi (jina)" +
		"ON UPDATE CASCADE ON DELETE CASCADE" +
		")";
		 my.dbb.execSQL(strqr);

		// Carries the same line columns as mauzo plus IdStrqr. Every column here is NOT NULL,
		// including beinunua, which mauzo leaves nullable.
		strqr = "CREATE TABLE mauzo_pro(" +
		"orderno varchar(50) NOT NULL," +
		"bidhaa varchar(50) NOT NULL," +
		"aina varchar(50) NOT NULL," +
		"mtngnzj varchar(50) NOT NULL," +
		"mauzokwa varchar(50) NOT NULL," +
		"beihalisi float NOT NULL," +
		"beipunguzo float NOT NULL," +
		"idadi float NOT NULL," +
		"jumla float NOT NULL," +
		"selldate varchar(50) NOT NULL," +
		"mradi varchar(50) NOT NULL," +
		"beinunua float NOT NULL," +
		"IdStrqr varchar(50) NOT NULL," +
		"FOREIGN KEY(mradi)" +
		"REFERENCES miradi (jina)" +
		"ON UPDATE CASCADE ON DELETE CASCADE" +
		")";
		 my.dbb.execSQL(strqr);

		// Header counterpart to mauzo_pro, keyed like orders by (orderno, selldate). tax has the
		// only explicitly named DEFAULT constraint in the schema, and both routes use the same
		// name.
		strqr ="CREATE TABLE orders_pro(" +
		"orderno varchar(50)  NOT NULL," +
		"kiasi float NOT NULL," + //kiasi kinacholipwa
		"mteja varchar(50)  NOT NULL," +
		"selldate varchar(50)  NOT NULL," +
		"yameuzwana varchar(50)  NOT NULL," +
		"remarks varchar(100)  NOT NULL," +
		"mradi varchar(50)  NOT NULL," +
		"pay varchar(200)  NOT NULL," +     //payment mode
		"tax float NOT NULL CONSTRAINT DF__orders_pro__tax__30641767  DEFAULT ((0))," +
		"discount float NOT NULL DEFAULT ((0))," +
		"primary key(orderno,selldate)," +
		"foreign key(mradi)" +
		"references miradi(jina)" +
		"on update cascade on delete cascade" +
		")";
		my.dbb.execSQL(strqr);

		// Purchase lines with no key. orderno defaults to '-', so purchases recorded without an
		// order number all share that value, and nothing here enforces uniqueness on it.
		strqr = "CREATE TABLE manunuzi(" +
		"bidhaa varchar(50)  NOT NULL," +
		"aina varchar(50)  NOT NULL," +
		"mauzokwa varchar(50)  NOT NULL," +
		"bei float NOT NULL," +
		"idadi float NOT NULL," +
		"jumla float NOT NULL," +
		"kilichobaki float NOT NULL," +
		"kilicholipwa float NOT NULL," +
		"kilicholipwaleo float NOT NULL," +
		"buydate varchar(50)  NOT NULL," +
		"muuzaji varchar(50)  NOT NULL," +
		"mtngnzj varchar(50)  NOT NULL," +
		"mradi varchar(50)  NOT NULL," +
		"orderno varchar(100)  NOT NULL DEFAULT ('-')," +
		

		"beiuza float ," + // bei ya mauzo

		"ToPayDate varchar(20) ," + // deadline

		"pt varchar(5)  NOT NULL DEFAULT ((0))," + // payment term



		"FOREIGN KEY(mradi)" +
		"REFERENCES miradi (jina)" +
		"ON UPDATE CASCADE ON DELETE CASCADE" +
		")";
		 my.dbb.execSQL(strqr);
		
		 
		// id is the primary key, so the seeded 'DORMETIX-MGR' row can only be inserted once. The
		// column defaults and the seeded values below come from the same literals and the same
		// mysecret.encryption calls, so the seeded row matches what a defaulted row would hold.
		strqr ="CREATE TABLE logining1(" + 
		"id varchar(50) NOT NULL primary key," +
		"password varchar(50) NOT NULL default 'iizJiyXnhChiC0HAq7ce5Q=='," +
		"mradi varchar(50) NOT NULL," +
		
		"password_mob varchar(50) NOT NULL DEFAULT ('" + mysecret.encryption("DORMETIX123") + "')," +
		"mob_la varchar(50) NOT NULL DEFAULT ('" + mysecret.encryption("YES") + "')," +                //for mobile language

		"FOREIGN KEY(mradi)" +
		"REFERENCES miradi (jina)" +
		"ON UPDATE CASCADE ON DELETE CASCADE" +
		") ";
		my.dbb.execSQL(strqr);
		// All five values are given by position, so adding a column to logining1 without a default
		// would break this insert. It only runs on a fresh schema, before versions() adds
		// last_update to this table.
		strqr ="insert into logining1"+
		" values('DORMETIX-MGR','iizJiyXnhChiC0HAq7ce5Q==','YOTE','" + mysecret.encryption("DORMETIX123") + "','" + mysecret.encryption("YES") + "')";
		// Must run after the CREATE above and after the 'YOTE' project row, which the mradi
		// foreign key requires.
		my.dbb.execSQL(strqr);
		
		 
		// Event log with no key. Its only constraint is that mradi names an existing project, and
		// that link cascades on update and delete.
		strqr =
				"CREATE TABLE matukio(" +
				"tukio varchar(50)  NOT NULL," +
				"tarehe varchar(50)  NOT NULL," +
				"maelezo varchar(50)  NOT NULL," +
				"mradi varchar(50)  NOT NULL," +
				"FOREIGN KEY(mradi)" +
				"REFERENCES miradi (jina)" +
				"ON UPDATE CASCADE ON DELETE CASCADE" +
				")";
				my.dbb.execSQL(strqr);
		// Transfers between projects. Unlike most tables, mradi_kutoka and mradi_kwenda have no
		// foreign key to miradi, so renaming or deleting a project does not cascade into these
		// rows.
		strqr ="CREATE TABLE kuhamisha_mizigo(" +
		"bidhaa varchar(50) NOT NULL," +
		"aina varchar(50) NOT NULL," +
		"mtngnzj varchar(50) NOT NULL," +
		"idkimoja float NOT NULL DEFAULT ((0))," +
		"idpea float NOT NULL DEFAULT ((0))," +
		"idcatoni float NOT NULL DEFAULT ((0))," +
		"thamani float NOT NULL," +
		"umetumwana varchar(50) NOT NULL," +
		"umekubaliwa varchar(50) NOT NULL DEFAULT ('hapana')," +
		"umepokelewana varchar(50) NOT NULL DEFAULT ('hakuna')," +
		"mradi_kutoka varchar(50) NOT NULL," +
		"mradi_kwenda varchar(50) NOT NULL," +
		
		"tarehe varchar(50) NOT NULL" +
		")";
		my.dbb.execSQL(strqr);
		// Lists its columns as (bidhaa, aina, mtngnzj, mradi) against bidhaa's (jina, aina,
		// mtngnzj, mradi). The two lists pair up by position, so their order must stay aligned.
		strqr ="CREATE TABLE kuripoti_mizigo(" +
		"bidhaa varchar(50) NOT NULL," +
		"aina varchar(50) NOT NULL," +
		"mtngnzj varchar(50) NOT NULL," +
		"idkimoja float NOT NULL," +
		"idpea float NOT NULL," +
		"idcatoni float NOT NULL," +
		"thamani float NOT NULL," +
		"umeripotiwana varchar(50) NOT NULL," +
		"umethibitishwa varchar(50) NOT NULL DEFAULT ('hapana')," +
		"umethibitishwana varchar(50) NOT NULL DEFAULT ('hakuna')," +
		"mradi varchar(50) NOT NULL," +
		"tarehe varchar(50) NOT NULL," +
		"ripotiya varchar(50) NOT NULL," +

		"FOREIGN KEY(bidhaa, aina, mtngnzj, mradi)" +
		"REFERENCES bidhaa (jina, aina, mtngnzj, mradi)" +
		"ON UPDATE CASCADE ON DELETE CASCADE" +
		")";
		 my.dbb.execSQL(strqr);


		// Incoming payments. orderno here is nullable and 500 characters wide, unlike the NOT NULL
		// orderno columns in the sales tables. receiptno defaults to '-'.
		strqr = "CREATE TABLE lipwa_madeni(" +
		"orderno varchar(500) ," +
		"mlipaji varchar(50) NOT NULL," +
		"kiasi float NOT NULL," +
		"aliyepokea varchar(50) NOT NULL," +
		"tarehedeni varchar(50) NOT NULL," +
		"tarehepokea varchar(50) NOT NULL," +
		"mradi varchar(50) NOT NULL," +
		
		"receiptno varchar(100) NOT NULL DEFAULT ('-')," +
		
		"foreign key (mradi) references miradi(jina) on delete cascade on update cascade" +
		")";
		my.dbb.execSQL(strqr);

		 // Same shape as lipwa_madeni except that maelezo and muuzaji take the place of orderno
		 // and mlipaji, and aliyelipa and tarehelipa take the place of aliyepokea and tarehepokea.
		 strqr="CREATE TABLE lipa_madeni(" +
		 "maelezo varchar(200)NOT NULL," +
		 "muuzaji varchar(50)NOT NULL," +
		 "kiasi float NOT NULL," +
		 "aliyelipa varchar(50)NOT NULL," +
		 "tarehedeni varchar(50)NOT NULL," +
		 "tarehelipa varchar(50)NOT NULL," +
		 "mradi varchar(50)NOT NULL," +

		 "receiptno varchar(100)NOT NULL DEFAULT ('-')," +

		 "foreign key (mradi) references miradi(jina) on delete cascade on update cascade" +
		 ")";
		my.dbb.execSQL(strqr);
		 
		// Has no key. aina and ajiliya are free text, so which categories appear depends on the
		// code that inserts rows.
		strqr = "CREATE TABLE mapato_matumizi(" +
		"aina varchar(50)NOT NULL," +
		"ajiliya varchar(50)NOT NULL," +
		"tarehe varchar(50)NOT NULL," +
		"kiasi float NOT NULL," +
		"maelezo varchar(50)NOT NULL," +
		"mradi varchar(50)NOT NULL," +
		"FOREIGN KEY(mradi)" +
		"REFERENCES miradi (jina)" +
		"ON UPDATE CASCADE ON DELETE CASCADE" +
		")";
		my.dbb.execSQL(strqr);
		
		// Allows one row per project and tarehe. mtaji and balcash are float columns whose
		// defaults are the quoted string '0', which the engine converts to a number on insert.
		strqr="CREATE TABLE mitaji_miradi(" +
		"mradi varchar(50)  NOT NULL," +
		"mtaji float NOT NULL DEFAULT ('0')," +  //mtaji
		"balcash float NOT NULL DEFAULT ('0')," +     //salio la taslimu
		"tarehe varchar(50)  NOT NULL," +
		"primary key(mradi,tarehe)," +
		"FOREIGN KEY(mradi)" +
		"REFERENCES miradi (jina)" +
		"ON UPDATE CASCADE ON DELETE CASCADE" +
		")";
		my.dbb.execSQL(strqr);
		
		// The one table whose mradi column accepts NULL, so rows need not belong to a project.
		// When mradi is set, it must still name a miradi row.
		strqr="CREATE TABLE shughuli(" +
		"muusika varchar(50)," +
		"cheo varchar(50) ," +
		"shughuli varchar(500) ," +
		"tarehe varchar(50)  NOT NULL," +
		"mradi varchar(50) ," +
		"FOREIGN KEY(mradi)" +
		"REFERENCES miradi (jina)" +
		"ON UPDATE CASCADE ON DELETE CASCADE" +
		")";
		my.dbb.execSQL(strqr);
				// settings has no key and gets exactly one row from the insert below. Most
				// permission-style columns default to one fixed encoded literal. accountJson
				// appears only on this local route and defaults to mysecret.encryption of
				// array.toString(), computed in Java before this string is built.
				strqr = "CREATE TABLE settings(" +
				"printA4_mauzo varchar(50)  NOT NULL DEFAULT ('HAPANA')," +
				"printFiscal_mauzo varchar(50)  NOT NULL DEFAULT ('HAPANA')," +
				"DefA4_mauzo varchar(50)  NOT NULL DEFAULT ('Chagua...')," +
				"DefFiscal_mauzo varchar(50)  NOT NULL DEFAULT ('Chagua...')," +
				
				
				"expDurAlert varchar(50)  NOT NULL DEFAULT ('3')," +
				"bussName varchar(100)  NOT NULL," + //jina la biashara
				"box varchar(50)  NOT NULL DEFAULT ('....')," +
				"wilaya varchar(50)  NOT NULL DEFAULT ('Muleba')," +
				"telphone varchar(50)  NOT NULL DEFAULT ('..........')," +
				"email varchar(50)  NOT NULL DEFAULT ('.....................')," +
				"fax varchar(50)  NOT NULL DEFAULT ('..........')," +
				"dealer varchar(200)  NOT NULL DEFAULT ('.........................')," +
				"tin varchar(50)  NOT NULL DEFAULT ('..........')," +
				"vrn varchar(50)  NOT NULL DEFAULT ('..........')," +
				"ingiabenki varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"ingiamapatonamatumizi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"ingiakumbukumbu varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"ingiafaidanahasara varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"ingiavitegauchumi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"ingiashughuli varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				
				"kfnymauzo varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"kbdlmauzo varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"kftmauzo varchar(500) not null  default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"mudakbdlmauzo varchar(500) not null default'YgtBwKu3HuU='," +
				"mudakftmauzo varchar(500) not null default'uhWn+WJB8y4='," +
				
				"kfnymanunuzi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"kbdlmanunuzi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"kftmanunuzi varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"mudakbdlmanunuzi varchar(500) not null default'Pj9ErsiPZ4c='," +
				"mudakftmanunuzi varchar(500) not null default'Pj9ErsiPZ4c='," +
				
				"hifadhibidhaa varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"kbdlbidhaa varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"kftbidhaa varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"kbdlidadiyabidhaa varchar(500) not null default'A+WW4UCee6+iBG4MNNjC4w=='," +

				"tax varchar(50) default'0.00'," +

				"fontSizeFiscal varchar(50)  default'9'," + // ukubwa wa font ya reciept
				"fontFamilyFiscal  varchar(50)  default'Courier New',"+ // na aina ya font
				
				"ingiabidhaa varchar(500)  default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"ingiamauzo varchar(500) default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"ingiamanunuzi varchar(500) default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"ingiawateja varchar(500) default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"ingiamadeni varchar(500)  default'A+WW4UCee6+iBG4MNNjC4w=='," +
				"customerMsg varchar(50) default('Thanks, we hope you will come back!'),"+

				" img image ," +

				"efdAutomatic varchar(50)  NOT NULL DEFAULT ('NO')," +
				"pay varchar(500)  NOT NULL DEFAULT ('')," +    //list of payment types

				"pole varchar(10)  NOT NULL DEFAULT ('COM2')," +
				
			    "lastv varchar(20) not null default '0'," + // last applied schema version
				"accountJson varchar(500) not null default '"+mysecret.encryption(array.toString())+"'" + // encrypted trial account details
				
	      		")";
	            my.dbb.execSQL(strqr);
		//--------------------------insert default business name
				
				strqr="insert into settings(bussName) values('JINA LA BIASHARA AU DUKA')";
				// Supplies only bussName, which has no default. Every other column, including the
				// encrypted accountJson, takes its declared default, so this one row carries the
				// trial account record.
				my.dbb.execSQL(strqr);
			//----------------------------------------------------------------------
				
				strqr="CREATE TABLE bank_accounts" +
				"(bank_name varchar(50) NOT NULL," +
				"bank_type varchar(50) NOT NULL," +
				"acount_no varchar(50) NOT NULL," +
				"acount_name varchar(50) NOT NULL," +
				"balance float NOT NULL," +
				"tarehe varchar(25) NOT NULL DEFAULT (date())," +
				"primary key(bank_name,acount_no)" +
				"); ";
				// tarehe defaults to the expression date(), which is evaluated at each insert. The
				// last_update defaults added in versions() are instead a fixed string fixed when
				// that migration runs.
				my.dbb.execSQL(strqr);
				
				// Copies each project name into a zero-balance CASH account named 'CASH DRAW',
				// using date() for tarehe. The key is (bank_name, acount_no) and acount_no is
				// always 'CASH DRAW', so each project gets at most one such row.
				strqr = "insert into bank_accounts (bank_name,bank_type,acount_no,acount_name,balance,tarehe) select jina,'CASH','CASH DRAW','CASH',0,date() from miradi where jina!='yote'";
				my.dbb.execSQL(strqr);
				
				// References bank_accounts through (jinalabenki, nambayaakaunti), which pairs by
				// position with (bank_name, acount_no), so bank_accounts must exist first. mradi
				// here has no foreign key to miradi.
				strqr="CREATE TABLE kutoa_kuweka_pesa(" +
				"kutoaaukuweka varchar(50)  NOT NULL," +
				"kutokaaukwendakwa varchar(50)  NOT NULL," +
				"kwaajiliya varchar(50)  NOT NULL," +
				"kiasi float NOT NULL," +
				"ainayakuwekaaukutoa varchar(50)  NOT NULL," +
				"imerekodiwana varchar(50)  NOT NULL," +
				"tareheyakurekodi varchar(50)  NOT NULL," +
				"jinalabenki varchar(50)  NOT NULL," +
				"jinalaakaunti varchar(50)  NOT NULL," +
				"nambayaakaunti varchar(50)  NOT NULL," +
				"nambayamuamala varchar(50)  NOT NULL," +
				"tareheyakuwekaaukutoa varchar(50)  NOT NULL," +
				"mradi varchar(50)  NOT NULL," +
				"FOREIGN KEY(jinalabenki, nambayaakaunti)" +
				"REFERENCES bank_accounts (bank_name, acount_no)" +
				"ON UPDATE CASCADE ON DELETE CASCADE" +
				")";
				my.dbb.execSQL(strqr);

				// wadaiwa and wadai share one shape, with mteja here and muuzaji there. In both,
				// ToPayDate is the only nullable column.
				strqr="CREATE TABLE wadaiwa(kiasi float NOT NULL," + //kiasi
				"mteja varchar(50)  NOT NULL," +
				"tarehemkopo varchar(50)  NOT NULL," + //tarehe aliyokopa
				"limerekodiwana varchar(50)  NOT NULL," + //lilirekodiw na nani
				"maelezo varchar(200)  NOT NULL," + //maelezo ya mkopo
				"mradi varchar(50)  NOT NULL," +

                 "ToPayDate varchar(20)  ," + // deadline
				"FOREIGN KEY(mradi)" +
				"REFERENCES miradi (jina)" +
				"ON UPDATE CASCADE ON DELETE CASCADE" +
				")";
				my.dbb.execSQL(strqr);
				
				// Created separately from wadaiwa, so a row in one does not appear in the other.
				// Both cascade from miradi on update and delete.
				strqr=	"CREATE TABLE wadai(kiasi float NOT NULL," + //kiasi
				"muuzaji varchar(50)  NOT NULL," +
				"tarehemkopo varchar(50)  NOT NULL," + //tarehe aliyokopa
				"limerekodiwana varchar(50)  NOT NULL," + //lilirekodiw na nani
				"maelezo varchar(200)  NOT NULL," + //maelezo ya mkopo
				"mradi varchar(50)  NOT NULL," +

				"ToPayDate varchar(20)  ," + // deadline

				" FOREIGN KEY(mradi)" +
				"REFERENCES miradi (jina)" +
				"ON UPDATE CASCADE ON DELETE CASCADE" +
				")";
				my.dbb.execSQL(strqr);

				// Suppliers are keyed like wateja by (majina, mradi). This is the last CREATE on
				// both routes.
				strqr ="CREATE TABLE wasambazaji(" +
						"majina varchar(50) NOT NULL," +

						"regdate varchar(50) NOT NULL," +
						"eneo varchar(50) NOT NULL," +
						"simu varchar(50) NOT NULL," +
						"mradi varchar(50) NOT NULL," +
						"maelezo varchar(500) NOT NULL DEFAULT ('-')," +
						"primary key(majina,mradi)," +
						"FOREIGN KEY(mradi)" +
						"REFERENCES miradi (jina)" +
						"ON UPDATE CASCADE ON DELETE CASCADE" +
						")";
				my.dbb.execSQL(strqr);
            
        } //end if create tb offline
		
		else
		{
			 // Sends the whole batch assigned at the start of the method in a single call. The
			 // text starts with ';' and separates statements with ';', and the return value of
			 // my.go is discarded here.
			 my.go(strqr);
	 
		}
		
	}//end method
	
	
	/**
	 * Applies the column additions for numbered schema revisions in ascending order. It returns
	 * ct: the last my.go result that was kept, or null when no block ran. The ALTER TABLE ... ADD
	 * statements have no existence check, so running a block against a schema that already has a
	 * column depends on how my.go handles that error.
	 */
	public static String versions()
	{
		
		// Stays null unless a block assigns it, and the final lastv update is gated on it. Only
		// some calls assign ct (in block 422, only the last statement), so it reflects the last
		// assigned call rather than every statement.
		String ct = null;
		
		
		//-------------------------------V355----------
		if(my.version("355"))
		{
			
			// Online connections get the 26 additions joined with ';' and sent in one my.go call.
			// Any other connection, including one that is neither online nor "local", sends them
			// one per call. The test is contains("online"), not the equals("local") used in
			// createTB.
			if(my.con_type().contains("online"))
			{
				// The default is the output of mysecret.encryption on a plain role string,
				// computed in Java and pasted into the SQL. Existing settings rows therefore
				// receive that encrypted value, not the plain text.
				strqr="alter table settings add ingiabenki_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add ingiamapatonamatumizi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add kftmapatonamatumizi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add ingiakumbukumbu_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add ingiafaidanahasara_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add ingiavitegauchumi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add ingiashughuli_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				
				// This default encrypts role names run together without spaces, while the defaults
				// further down join roles with spaces. The stored value is whatever encryption
				// returns for that exact string, so the spacing matters to any code that decrypts
				// and compares it.
				strqr=strqr+"alter table settings add kfnymauzo_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZIMUUZAJI")+"';";
				strqr=strqr+"alter table settings add kbdlmauzo_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add kftmauzo_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				// The mudakbdl and mudakft defaults encrypt the digit strings "3" and "1" rather
				// than role names.
				strqr=strqr+"alter table settings add mudakbdlmauzo_mob varchar(500) not null default '"+mysecret.encryption("3")+"';";
				strqr=strqr+"alter table settings add mudakftmauzo_mob varchar(500) not null default '"+mysecret.encryption("1")+"';";
				
				strqr=strqr+"alter table settings add kfnymanunuzi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZIMWAGIZAJI")+"';";
				strqr=strqr+"alter table settings add kbdlmanunuzi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add kftmanunuzi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add mudakbdlmanunuzi_mob varchar(500) not null default '"+mysecret.encryption("3")+"';";
				strqr=strqr+"alter table settings add mudakftmanunuzi_mob varchar(500) not null default '"+mysecret.encryption("1")+"';";
				
				strqr=strqr+"alter table settings add hifadhibidhaa_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add kbdlbidhaa_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add kftbidhaa_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				strqr=strqr+"alter table settings add kbdlidadiyabidhaa_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"';";
				
				// From here on, the defaults encrypt space-separated lists of two or three role
				// names.
				strqr=strqr+"alter table settings add ingiabidhaa_mob varchar(500)not null default '"+mysecret.encryption("MKURUGENZI MTUNZA STOO")+"';";
				strqr=strqr+"alter table settings add ingiamauzo_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI MUUZAJI MENEJA")+"';";
				strqr=strqr+"alter table settings add ingiamanunuzi_mob varchar(500)not null default '"+mysecret.encryption("MKURUGENZI MWAGIZAJI MENEJA")+"';";
				strqr=strqr+"alter table settings add ingiawateja_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI MENEJA")+"';";
				strqr=strqr+"alter table settings add ingiabimadeni_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI MENEJA")+"';";
				
				// In the online branch, ct comes from this one batched call and so stands for all
				// 26 additions together.
				ct=my.go(strqr);
			}	
			else
			{
				
				
				// Same 26 columns and defaults as the online batch, issued one at a time. Every
				// result except the last is discarded, so an earlier failure does not stop the
				// remaining statements and does not show up in ct.
				strqr="alter table settings add ingiabenki_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				
				strqr="alter table settings add ingiamapatonamatumizi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				strqr="alter table settings add kftmapatonamatumizi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				
				strqr="alter table settings add ingiakumbukumbu_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				
				strqr="alter table settings add ingiafaidanahasara_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				
				strqr="alter table settings add ingiavitegauchumi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				
				strqr="alter table settings add ingiashughuli_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				
				
				
				strqr="alter table settings add kfnymauzo_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZIMUUZAJI")+"'";
				my.go(strqr);
				strqr="alter table settings add kbdlmauzo_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				strqr="alter table settings add kftmauzo_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				strqr="alter table settings add mudakbdlmauzo_mob varchar(500) not null default '"+mysecret.encryption("3")+"'";
				my.go(strqr);
				strqr="alter table settings add mudakftmauzo_mob varchar(500) not null default '"+mysecret.encryption("1")+"'";
				my.go(strqr);
				
				
				strqr="alter table settings add kfnymanunuzi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZIMWAGIZAJI")+"'";
				my.go(strqr);
				strqr="alter table settings add kbdlmanunuzi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				strqr="alter table settings add kftmanunuzi_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				strqr="alter table settings add mudakbdlmanunuzi_mob varchar(500) not null default '"+mysecret.encryption("3")+"'";
				my.go(strqr);
				strqr="alter table settings add mudakftmanunuzi_mob varchar(500) not null default '"+mysecret.encryption("1")+"'";
				my.go(strqr);
				
				
				strqr="alter table settings add hifadhibidhaa_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				strqr="alter table settings add kbdlbidhaa_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				strqr="alter table settings add kftbidhaa_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				strqr="alter table settings add kbdlidadiyabidhaa_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI")+"'";
				my.go(strqr);
				
				strqr="alter table settings add ingiabidhaa_mob varchar(500)not null default '"+mysecret.encryption("MKURUGENZI MTUNZA STOO")+"'";
				my.go(strqr);
				strqr="alter table settings add ingiamauzo_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI MUUZAJI MENEJA")+"'";
				my.go(strqr);
				strqr="alter table settings add ingiamanunuzi_mob varchar(500)not null default '"+mysecret.encryption("MKURUGENZI MWAGIZAJI MENEJA")+"'";
				my.go(strqr);
				strqr="alter table settings add ingiawateja_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI MENEJA")+"'";
				my.go(strqr);
				strqr="alter table settings add ingiabimadeni_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZI MENEJA")+"';";
	   // Only this last addition, ingiabimadeni_mob, sets ct in the per-statement branch.
	   ct=my.go(strqr);
			}		
		}
		//------------------------------------------------------------------------------
		if(my.version("366"))
		{
			// Blocks 366 and 367 each add one varchar(100) column whose default encrypts "0000".
			// ct takes each result directly, so the later block's result wins when both run.
			strqr="alter table settings add siri006_mob varchar(100) not null default '"+mysecret.encryption("0000")+"';";
			ct=my.go(strqr);
		}
		//------------------------------------------------------------------------------
		if(my.version("367"))
		{
			strqr="alter table settings add siri007_mob varchar(100) not null default '"+mysecret.encryption("0000")+"';";
			ct=my.go(strqr);
		}
		//------------------------------------------------------------------------------
		if(my.version("421"))
		{
			// Block 421 adds two role-list settings, a DO_number column on transfers, a set of
			// business-detail columns on miradi, a tarehe column on bidhaa, and two more settings
			// columns.
			strqr="alter table settings add angaliaripoti_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZIMENEJA")+"'";
			my.go(strqr);
			
			strqr	="alter table settings add kfnydiscount_mob varchar(500) not null default '"+mysecret.encryption("MKURUGENZIMENEJA")+"'";
			my.go(strqr);
			
			// DO_number defaults to '-', so existing transfer rows receive '-' rather than NULL.
			strqr = "alter table kuhamisha_mizigo add DO_number varchar(20) not null default '-'";
		    my.go(strqr);
			
			// These miradi columns have neither a default nor NOT NULL, so every existing project
			// holds NULL in each of them until it is filled in.
			strqr="alter table miradi add expDurAlert varchar(50)";
			my.go(strqr);
			
			strqr="alter table miradi add bussName varchar(100)";
			my.go(strqr);
			
			strqr="alter table miradi add box varchar(50)";
			my.go(strqr);
			
			strqr="alter table miradi add wilaya varchar(50)";
			my.go(strqr);
			
			strqr="alter table miradi add telphone varchar(50)";
			my.go(strqr);
			
			strqr="alter table miradi add email varchar(50)";
			my.go(strqr);
			
			strqr="alter table miradi add fax varchar(50)";
			my.go(strqr);
			
			strqr="alter table miradi add dealer varchar(200)";
			my.go(strqr);
			
			strqr="alter table miradi add tin varchar(50)";
			my.go(strqr);
			
			strqr="alter table miradi add vrn varchar(50)";
			my.go(strqr);
			
			strqr="alter table miradi add tax varchar(50)";
			my.go(strqr);
			
			strqr="alter table miradi add img image";
			my.go(strqr);
			
			strqr="alter table miradi add pole varchar(10)";
			my.go(strqr);
			
			// Dates.dateTime() runs once in Java and is pasted in as the DEFAULT literal. Every
			// existing bidhaa row, and every later insert that omits tarehe, gets that same fixed
			// timestamp from this migration run.
			strqr= "alter table bidhaa add tarehe varchar(50) not null default '"+Dates.dateTime()+"'";
			// Set here and set again at the block's last statement, so this result is overwritten
			// whenever that later call runs.
			ct=my.go(strqr);
			
			strqr="alter table settings add ingiageneralsummary_mob varchar(500)not null default '"+mysecret.encryption("MKURUGENZI")+"'";
	        my.go(strqr);
			
	        strqr="alter table settings add ingiaoperesheniyakilasiku_mob varchar(500)not null default '"+mysecret.encryption("MKURUGENZIMEMEJA")+"'";
		    // The last statement of block 421 and the one whose result ct keeps for this block.
		    ct=my.go(strqr);
			
		}

		//------------------------------------------------------------------------------

		if (my.version("422"))
		{
			// last_synch gets a fixed literal timestamp as its default, unlike the last_update
			// columns below, which use the migration time.
			strqr = "alter table settings add last_synch varchar(50) not null default '2007-12-14 04:57:56.207'";
			my.go(strqr);
			
			// Adds last_update to each table that createTB creates. Each default is a
			// Dates.dateTime() string taken when that particular statement is built, so the values
			// can differ slightly from table to table.
			strqr = "alter table miradi add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr = "alter table bidhaa add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr = "alter table balansi_stoo add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr ="alter table wafanyakazi add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr = "alter table wateja add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr = 	"alter table mauzo add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr = "alter table mauzo_pro add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr = "alter table orders add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr = "alter table orders_pro add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr = "alter table manunuzi add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
		    // logining1 gains a column here. The positional seed insert in createTB would no
		    // longer match its column count, which holds only because that insert runs on a fresh
		    // schema before this block.
		    strqr ="alter table logining1 add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		  
			strqr =	"alter table matukio add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
			my.go(strqr);
			
			strqr ="alter table kuhamisha_mizigo add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table kuripoti_mizigo add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table lipwa_madeni add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table lipa_madeni add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table mapato_matumizi add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table mitaji_miradi add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table shughuli add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    // settings also receives last_update, alongside the last_synch column added at the
		    // start of this block.
		    strqr = "alter table settings add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table bank_accounts add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table kutoa_kuweka_pesa add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr ="alter table wadaiwa add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table wadai add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    my.go(strqr);
		    
		    strqr = "alter table wasambazaji add last_update varchar(50) not null default '"+Dates.dateTime()+"'";
		    // Only this final addition sets ct for block 422.
		    ct=my.go(strqr);
		    
	    }
		
		// Writes revision 426 whenever the last kept result is non-null, even if an earlier
		// statement in the same run failed. For example, if only my.version("367") holds and its
		// call returns non-null, lastv becomes '426' although blocks 421 and 422 never ran. When
		// no block runs, nothing is written.
		if(ct!=null)
		{
			// Has no WHERE clause, so it sets lastv on every settings row. createTB inserts
			// exactly one.
			strqr="update settings set lastv='426'";
			// ct now holds this update's result, which is what the method returns on non-online
			// connections.
			ct=my.go(strqr);
			// Online connections also send last_code=426 through my.go_kask for the id that
			// my.readFromFile reads from userAccount_id.txt. The id is concatenated into the SQL
			// text, and ct is replaced by this call's result.
			if(my.con_type().contains("online"))
				ct=my.go_kask("update wateja_dormetix set last_code=426 where id='"+my.readFromFile("userAccount_id.txt", my.context) +"'");
		}
		
		// Returns null when no version block ran; otherwise it returns the result of the last call
		// assigned to ct.
		return ct;
	}
	
	
}//end class
