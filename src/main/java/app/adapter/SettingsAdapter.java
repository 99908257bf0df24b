package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.resources.Layout;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings list of section headers and text rows. In mode 1 (parent) the rows of the first
 * section carry a check box whose state is read from and written to switchStates (1 on, 0 off),
 * indexed by the row's place in that section. Other modes show text rows only.
 */
public class SettingsAdapter extends BaseAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public Context context;
    public int mode;
    public int[] switchStates;
    public List<String> titles = new ArrayList<>();
    public List<Boolean> headers = new ArrayList<>();
    /** For each row: its index into switchStates, or -1 when it has no check box. */
    public List<Integer> switchIndexes = new ArrayList<>();
    public int sectionCount = 0;
    public int switchCount = 0;

    public SettingsAdapter(Context context, int mode, int[] switchStates) {
        this.context = context;
        this.mode = mode;
        this.switchStates = switchStates;
    }

    public void addHeader(String title) {
        titles.add(title);
        headers.add(true);
        switchIndexes.add(-1);
        sectionCount++;
        notifyDataSetChanged();
    }

    public void addItem(String title) {
        titles.add(title);
        headers.add(false);
        boolean hasSwitch = mode == 1 && sectionCount <= 1 && switchCount < switchStates.length;
        switchIndexes.add(hasSwitch ? switchCount++ : -1);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return headers.get(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return !headers.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (headers.get(position)) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(Layout.card_date, parent, false);
            }
            ((TextView) convertView.findViewById(ViewIds.tv_list_header)).setText(titles.get(position));
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layout.list_item_permissionlist, parent, false);
        }
        ((TextView) convertView.findViewById(ViewIds.tv_setting_list_text)).setText(titles.get(position));
        CheckBox checkBox = (CheckBox) convertView.findViewById(ViewIds.checkbox);
        final int index = switchIndexes.get(position);
        // The old listener is removed first so setChecked does not write to the previous row.
        checkBox.setOnCheckedChangeListener(null);
        if (index < 0) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(switchStates[index] == 1);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchStates[index] = isChecked ? 1 : 0;
                }
            });
        }
        return convertView;
    }
}
