/*
 * Lists countries with their dialing codes and returns the tapped row's code to the calling
 * activity. The code is sent under EXTRA_COUNTRY_CODE with RESULT_OK, and then this screen closes.
 * loadCountries builds Country pairs from two string-array resources matched by index.
 * CountryAdapter draws each pair into a row that reuses its two text views through a ViewHolder.
 */
package com.jalmelia.child.view.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources.ArrayIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeListActivity extends ListActivity {
	
	/**
	 * Row order matches the adapter, so a click position indexes straight into this list.
	 */
	public List<Country> countries;
	
	public String[] countryCodes;
	/**
	 * Intent extra key that callers read the chosen code from.
	 */
	public static String EXTRA_COUNTRY_CODE = "countrycode";
	
	public String countryNames[];
	
	public final void loadCountries()
	{
		countries = new ArrayList<Country>();
		countryNames = getResources().getStringArray(ArrayIds.country_name);
		countryCodes = getResources().getStringArray(ArrayIds.country_codes);
        // The two arrays are paired by position: entry i of codes belongs to entry i of names. The
        // codes array needs at least as many entries as the names array, or this loop throws.
        for (int i = 0; i < countryNames.length; ++i)
        	countries.add(new Country(countryNames[i], countryCodes[i]));
		
	}
	public class Country
	{
		public String name;
		public String code;
		public Country(String name, String code)
		{
			this.name = name;
			this.code = code;
		}
		public String getCode() {
			return code;
		}
		public String getName() {
			return name;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(StringIds.Select_Country_Code));
		loadCountries();

	    ArrayAdapter<Country> adapter = 
	    	new CountryAdapter(this, countries);
	    setListAdapter(adapter);
	    
	    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				// The position is used directly on countries, since the adapter shows that same
				// list in the same order.
				Country country = countries.get(position);
				Intent data = new Intent();
				data.putExtra(EXTRA_COUNTRY_CODE, country.getCode());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	    
	}
	
	public class CountryAdapter extends ArrayAdapter<Country>	{
    
    public final Activity activity;
    public final List<Country> countries;    
    
    public CountryAdapter(Activity activity, List<Country> countries)
    {
        // The layout id is passed to ArrayAdapter, but getView below inflates rows itself.
        super(activity,  Layout.activity_country_code_list, countries);
        this.activity = activity;
        this.countries = countries;
    }
   
    /**
     * Cached on each row's tag, so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder
    {
    	public TextView nameView;
    	public TextView codeView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	 View rowView = convertView;
    	 // A new row is inflated only when there is no view to recycle; otherwise the old row's
    	 // holder is reused.
    	 if (rowView == null) {
             LayoutInflater inflater = activity.getLayoutInflater();
             rowView = inflater.inflate(Layout.activity_country_code_list, null);
             // configure view holder
             ViewHolder viewHolder = new ViewHolder();
             viewHolder.nameView = (TextView) rowView.findViewById(ViewIds.country_name);
             viewHolder.codeView = (TextView) rowView.findViewById(ViewIds.country_code);
             rowView.setTag(viewHolder);
         } 
    	 
    	// Both branches leave a ViewHolder in the tag, so this cast works for new and recycled
    	// rows alike.
    	ViewHolder holder = (ViewHolder ) rowView.getTag();
        String s = countries.get(position).getName();
        holder.nameView.setText(s);
        
        s = countries.get(position).getCode();
        holder.codeView.setText(s);
       
        return rowView;
    }
}
    

		
}
