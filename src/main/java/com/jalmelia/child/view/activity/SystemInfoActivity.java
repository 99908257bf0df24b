/*
 * Shows a status screen for one family member's device: name, OS version, model, battery, storage,
 * Wi-Fi and mobile network, plus a two-slice pie chart of free versus used storage. onCreate
 * compares the requested user id with the signed-in user's id to choose the data source. It fills
 * the text and icon views from the resulting snapshot, then configures the chart and calls
 * updatePieChart, which turns the shared slices and slicesLabels arrays into chart data. Both
 * arrays must be filled before updatePieChart runs, since it reads them. The arrow icon opens the
 * Wi-Fi history screen for the same member.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.model.DeviceInfo;
import app.geo.SystemInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.database.DataProvider;
import app.model.Trip;

public class SystemInfoActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public DataProvider deviceRepository;
    public AppPreferences sessionManager;
    public DeviceInfo deviceInfo;
    public Trip systemSnapshot;
    public TextView phoneName, androidVersionText, systemModelText, batteryPercentText, batteryStatusText, freeText, usedText, totalText, ssidText, ipAddressText, subnetText, carrierNameText, networkTypeText, networkIpText, timeText;
    public ProgressBar batteryProgress;
    public ImageView wifiIcon, phoneTypeIcon, networkIcon, arrowIcon;
    public PieChart pieChart;
    /**
     * Free and used storage, in that order. The {1, 1} start value is the placeholder that
     * updatePieChart treats as having no data, and it stays in place when no snapshot is found.
     */
    public float[] slices = {1, 1};
    /**
     * Labels matched to slices by index; onCreate sets them from string resources before
     * updatePieChart reads them.
     */
    public String[] slicesLabels;


    /**
     * Rebuilds the chart from slices and slicesLabels. Each slice becomes an Entry whose x index
     * is its array position, so both arrays must hold the same count. The value formatter is
     * chosen last, after setData, so it replaces the PercentFormatter set a few lines earlier.
     * With usePercentValues on, formatters receive each slice's share: free 30 and used 90 give
     * 25.0 % and 75.0 %.
     */
    public final void updatePieChart() {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < slices.length; i++)
            yVals1.add(new Entry(slices[i], i));

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < slicesLabels.length; i++)
            xVals.add(slicesLabels[i]);

        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        // Sets a small gap between slices and a small outward shift for a highlighted slice.
        dataSet.setSliceSpace(2);
        dataSet.setSelectionShift(1);

        // add many colors
        ArrayList<Integer> colors = new ArrayList<Integer>();


        // The palettes are joined into one list. The data set picks colors by entry index, so with
        // two slices only the first two entries are drawn.
        for (int c : ColorTemplate.FO_THEME_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);


        colors.add(ColorTemplate.getHoloBlue());


        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.DKGRAY);
        pieChart.setData(data);

        // equal placeholder slices mean there is no storage data: show 0 %
        if(slices[0] == 1 && slices[1]== 1){
            data.setValueFormatter(new ZeroPercentFormatter());
        }else{
            data.setValueFormatter(new PercentValueFormatter());
        }

        // undo all highlights
        pieChart.highlightValues(null);

        // Forces a redraw so the new data and the chosen formatter take effect.
        pieChart.invalidate();
    }
    /**
     * Ignores the value and always renders zero with one decimal, so the placeholder slices read
     * as 0.0 % rather than 50.0 % each.
     */
    public class ZeroPercentFormatter extends PercentFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String percent = new DecimalFormat("###,###,##0.0").format(0) + " %";
            return percent;
        }

    }

    /**
     * Renders the percent share with one decimal and digit grouping, e.g. 37.46 becomes 37.5 %.
     * Separators follow the default locale.
     */
    public class PercentValueFormatter extends PercentFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String percent = new DecimalFormat("###,###,##0.0").format(value) + " %";
            return percent;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_system_info);
        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        deviceRepository = AppController.getInstance().getDataProvider();
        sessionManager = AppController.getInstance().getPreferences();

        // Both extras come from the launching intent. userid must be present and, when it is not
        // the signed-in user's id, must parse as an int for the repository lookup.
        final String devuserId = getIntent().getStringExtra("userid");
        final String username = getIntent().getStringExtra("username");
        getSupportActionBar().setTitle(getString(StringIds.device_info));
        pieChart = findViewById(ViewIds.chart1);
        phoneName = findViewById(ViewIds.phone_name);
        androidVersionText = findViewById(ViewIds.android_version);
        systemModelText = findViewById(ViewIds.system_model);
        batteryPercentText = findViewById(ViewIds.battery_percent1);
        batteryStatusText = findViewById(ViewIds.battery_status);
        freeText = findViewById(ViewIds.free);
        usedText = findViewById(ViewIds.use);
        totalText = findViewById(ViewIds.total);
        ssidText = findViewById(ViewIds.ssid);
        ipAddressText = findViewById(ViewIds.ip_addr);
        subnetText = findViewById(ViewIds.subnet);
        carrierNameText = findViewById(ViewIds.carrier_name);
        networkTypeText = findViewById(ViewIds.network_type);
        networkIpText = findViewById(ViewIds.network_ip);
        timeText = findViewById(ViewIds.time);
        batteryProgress = findViewById(ViewIds.battery_icon);
        wifiIcon = findViewById(ViewIds.wifi_icon);
        phoneTypeIcon = findViewById(ViewIds.phone_type);
        networkIcon = findViewById(ViewIds.network_icon);
        arrowIcon = findViewById(ViewIds.icon_arrow);

        slicesLabels = new String[]{getString(StringIds.free), getString(StringIds.use)};
        // Shows the current time at first; it is overwritten below with the snapshot's own time
        // when a snapshot exists.
        timeText.setText(getString(StringIds.as_on) + " "+AppHelper.formatFullDate(""+AppController.getCurrentTime()));

        // Passes the member's name and id on to the Wi-Fi history screen inside a Bundle stored
        // under the MemberData extra.
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("membername", username);
                bundle.putString("userid", devuserId);
                Intent intent = new Intent(SystemInfoActivity.this, WiFiHistoryActivity.class);
                intent.putExtra("MemberData", bundle);
                startActivity(intent);
            }
        });
        // For the signed-in user's own device a fresh report is built on the spot. For anyone else
        // the last stored status is read from the repository, which may return null.
        if (devuserId.equals(sessionManager.getUserId())) {
            systemSnapshot = new SystemInfo(this).buildReport();
        } else {
            systemSnapshot = deviceRepository.getDeviceStatus(Integer.parseInt(devuserId));
        }
        if (systemSnapshot != null)
            deviceInfo = deviceRepository.getDevice(systemSnapshot.getUserId(), systemSnapshot.getId());
        if (deviceInfo != null) {
            phoneName.setText(getString(StringIds.device_name)+" " + deviceInfo.getDeviceName());
            // A device counts as iOS when either its type or its model contains iPhone or iPod. It
            // then gets the iPhone icon and the iOS version label.
            if (deviceInfo.getDeviceType().contains("iPhone") || deviceInfo.getDeviceType().contains("iPod")
                    || deviceInfo.getModel().contains("iPhone") || deviceInfo.getModel().contains("iPod")) {
                phoneTypeIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_iphone1));
                androidVersionText.setText((getString(StringIds.ios_version)) + " " + deviceInfo.getOsVersion() + "");
            } else {
                androidVersionText.setText(getString(StringIds.android_version) + " " + deviceInfo.getOsVersion() + "");
            }
            systemModelText.setText(getString(StringIds.system_model)+" " + deviceInfo.getModel());
        } else {
            // Without a stored device record, only the own device can still be described, from a
            // DeviceInfo built on this context. For other members these views keep their layout
            // defaults. In this branch the iOS case sets only the icon, not the version text.
            if (devuserId.equals(sessionManager.getUserId())) {
                DeviceInfo systemInfo = new DeviceInfo(this);
                phoneName.setText(getString(StringIds.device_name)+" " + systemInfo.getDeviceName());
                if (systemInfo.getDeviceType().contains("iPhone") || systemInfo.getDeviceType().contains("iPod")
                        || systemInfo.getModel().contains("iPhone") || systemInfo.getModel().contains("iPod")) {
                    phoneTypeIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_iphone1));
                } else {
                    androidVersionText.setText(getString(StringIds.android_version) + " " + systemInfo.getOsVersion());
                }
                systemModelText.setText(getString(StringIds.system_model)+" " + systemInfo.getModel());
            }
        }
        if (systemSnapshot != null) {
            // getDriverName holds the free amount and getDriverPhone the total, both as numeric
            // strings. Used is total minus free, e.g. total 120 and free 30 give 90.
            slices[0] = Long.parseLong(systemSnapshot.getDriverName());
            long used = (Long.parseLong(systemSnapshot.getDriverPhone()) - Long.parseLong(systemSnapshot.getDriverName()));
            slices[1] = used;
            // Both values at zero would leave the pie empty, so the {1, 1} placeholder is restored
            // and updatePieChart then shows 0.0 %.
            if (slices[0] == 0 && slices[1] == 0) {
                slices[0] = 1;
                slices[1] = 1;
            }
            // getDuration is the battery level and drives both the percent text and the progress
            // bar; getTitle is the charging status text.
            batteryPercentText.setText(systemSnapshot.getDuration() + "%");
            batteryStatusText.setText(systemSnapshot.getTitle());
            try {
                freeText.setText(getString(StringIds.free)+": " + (AppHelper.formatFileSize(Long.parseLong(systemSnapshot.getDriverName()))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                totalText.setText(getString(StringIds.total)+": " + (AppHelper.formatFileSize(Long.parseLong(systemSnapshot.getDriverPhone()))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                usedText.setText(getString(StringIds.use)+": " + (AppHelper.formatFileSize(used)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getStartedAt carries the SSID; the literal Disconnected selects the disabled Wi-Fi
            // icon.
            if (systemSnapshot.getStartedAt().equals("Disconnected")) {
                wifiIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_wifi_status_disable));
            } else {
                wifiIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_wifi_status));
            }
            ssidText.setText(getString(StringIds.ssid)+" " + systemSnapshot.getStartedAt());
            ipAddressText.setText(getString(StringIds.ip_addr)+" " + systemSnapshot.getCarModel());
            subnetText.setText(getString(StringIds.subnet)+" " + systemSnapshot.getEndedAt());
            carrierNameText.setText(getString(StringIds.carrier_name)+" " + systemSnapshot.getOrigin());
            // getOrigin carries the carrier name; a match with the localized no-SIM string selects
            // the disabled network icon.
            if (systemSnapshot.getOrigin().equals(getString(StringIds.no_sim))) {
                networkIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_network_status_disable));

            } else {
                networkIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_network_status));
            }
            networkTypeText.setText(getString(StringIds.network_type)+" " + systemSnapshot.getVehicle());
            networkIpText.setText(getString(StringIds.ip_addr)+" " + systemSnapshot.getNotes());
            batteryProgress.setProgress(systemSnapshot.getDuration());
            // The time shown becomes the snapshot's getDestination value, replacing the current
            // time set earlier.
            timeText.setText(getString(StringIds.as_on)+" " + AppHelper.formatFullDate(systemSnapshot.getDestination()));
        }

        // Percent mode makes the chart pass each slice's share of the total to the formatter
        // instead of the raw amount.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");

        // The center text is set but not drawn while drawCenterText is false.
        pieChart.setDrawCenterText(false);
        pieChart.setCenterText(getString(StringIds.total));

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColorTransparent(true);

        pieChart.setHoleRadius(10);
        pieChart.setTransparentCircleRadius(10);

        pieChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);


        // Both selection callbacks are empty, so selecting a slice triggers no extra action here.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Runs after the chart settings above so the data is drawn with them.
        updatePieChart();
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7);
        l.setYEntrySpace(5);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
