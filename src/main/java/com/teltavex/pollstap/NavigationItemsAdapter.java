/*
 * Fills a navigation list with four fixed rows, each pairing a label from webi with the drawable
 * at the same index in images, drawn in Roboto Medium. getView reuses recycled rows through a
 * ViewsHolder tag, so findViewById runs only when a row is first inflated.
 */
package com.teltavex.pollstap;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class NavigationItemsAdapter extends BaseAdapter {

    Context con;
    /**
     * Labels and images are matched by index. getCount uses the label count, so a label without an
     * image would go out of bounds at the image lookup.
     */
    String[] webi = {"Profile", "Booths", "Weekly Polls","Settings"};
    int[] images = new int[]{R.drawable.ic_action_action_account_circle, R.drawable.ic_action_social_group,
            R.drawable.ic_action_action_today, R.drawable.ic_action_action_settings_applications};
    Typeface robotoMedium;

    public NavigationItemsAdapter(Context context) {

        con = context;
        // The font is loaded once per adapter and shared by every row.
        robotoMedium = Typeface.createFromAsset(con.getAssets(), "fonts/Roboto-Medium.ttf");

    }

    @Override
    public int getCount() {
        return webi.length;
    }

    @Override
    public Object getItem(int position) {
        return webi[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, since the rows never change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewsHolder holder;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) con.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.navigation_row_style, parent, false);

                /* Layout inflater is heavy. Calling it again
                  and again may result in bad scrolling performance
                   and a laggy list view
                 */

            holder = new ViewsHolder();

            holder.tv = (TextView) convertView.findViewById(R.id.tvItem);
            holder.iv = (ImageView) convertView.findViewById(R.id.nav_image);


            convertView.setTag(holder);
        } else {
            holder = (ViewsHolder) convertView.getTag();
        }


        holder.tv.setText(webi[position]);
        holder.tv.setTypeface(robotoMedium);

        // The icon is set as the background, not as the image source.
        holder.iv.setBackgroundResource(images[position]);


        return convertView;
    }

    static class ViewsHolder {
        private TextView tv;
        private ImageView iv;

    }
}
