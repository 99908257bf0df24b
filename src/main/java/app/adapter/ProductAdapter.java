package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.resources.Layout;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list of premium features, one text row each.
 */
public class ProductAdapter extends BaseAdapter {

    public Context context;
    public List<String> items = new ArrayList<>();

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public void addItem(String item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layout.list_item_product, parent, false);
        }
        ((TextView) convertView.findViewById(ViewIds.tv_product)).setText(items.get(position));
        return convertView;
    }
}
