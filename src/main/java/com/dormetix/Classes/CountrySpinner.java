/*
 * A Spinner of country names with a list of their ISO codes. init sorts the names with a Collator
 * and puts them in the adapter. It keeps the ISO codes in isos at the same positions, so a
 * selected position maps straight to a code for every registered listener. Listeners added before
 * or after init receive the selections that follow.
 */
package com.dormetix.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * A Spinner of country names (Locale's ISO countries, by display name) that reports the ISO code
 * of the country chosen.
 */
public class CountrySpinner extends Spinner {

	/**
	 * Index i holds the code of the name at adapter position i.
	 */
	private final List<String> isos = new ArrayList<>();
	private final List<CountryIsoSelectedListener> listeners = new ArrayList<>();

	public interface CountryIsoSelectedListener {
		void onCountryIsoSelected(String iso);
	}

	public CountrySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Fills the list and selects defaultCountryName (a Locale display name) at once.
	public void init(String defaultCountryName) {
		// The Collator sorts names by locale rules; two codes sharing one display name leave a
		// single entry, the later code.
		TreeMap<String, String> countries = new TreeMap<>(Collator.getInstance());
		for (String iso : Locale.getISOCountries())
			countries.put(new Locale("", iso).getDisplayName(), iso);
		List<String> names = new ArrayList<>(countries.keySet());
		isos.clear();
		isos.addAll(countries.values());

		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
		// A name not in the list keeps the first item selected.
		int i = names.indexOf(defaultCountryName);
		if (i >= 0)
			setSelection(i);

		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				for (CountryIsoSelectedListener l : listeners)
					l.onCountryIsoSelected(isos.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Nothing selected is reported to every listener as null.
				for (CountryIsoSelectedListener l : listeners)
					l.onCountryIsoSelected(null);
			}
		});
	}

	public void addCountryIsoSelectedListener(CountryIsoSelectedListener listener) {
		listeners.add(listener);
	}
}
