/*
 * Feeds a sticky-header list from the static Holidays.LIST. Each row shows a holiday's name and
 * its day with the formatted month, and the rows sit under month headers. getView and
 * getHeaderView both reuse recycled views by storing their TextViews in a holder set as the view's
 * tag. Every position indexes the same list, so its order fixes the order of rows and headers.
 */
package in.gov.dalvirix.e_sampark.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.database.Holidays;
import in.gov.dalvirix.e_sampark.model.Holiday;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HolidayAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater inflater;

    public HolidayAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Fills a header from the holiday at the given position, which the library passes for the row
     * that starts a group.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        MonthViewHolder holder;
        if (convertView == null) {
            holder = new MonthViewHolder();
            convertView = inflater.inflate(R.layout.entry_month, null);
            holder.txtMonth = (TextView) convertView.findViewById(R.id.txtMonth);
            convertView.setTag(holder);
        } else {
            holder = (MonthViewHolder) convertView.getTag();
        }

        holder.txtMonth.setText(Holidays.LIST.get(position).getMonthFormatted());

        return convertView;
    }

    /**
     * The library shows one header for a run of adjacent rows with equal ids. Keeping LIST sorted
     * by month therefore puts each month under a single header.
     */
    @Override
    public long getHeaderId(int position) {
        // Headers group by month, so June and July, or March and May, get headers of their own.
        return Holidays.LIST.get(position).getMonth();
    }

    @Override
    public int getCount() {
        return Holidays.LIST.size();
    }

    @Override
    public Object getItem(int position) {
        return Holidays.LIST.get(position);
    }

    /**
     * Position doubles as the id because the static list has no other key.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolidayViewHolder holder;
        if (convertView == null) {
            holder = new HolidayViewHolder();
            convertView = inflater.inflate(R.layout.entry_holiday, null);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            convertView.setTag(holder);
        } else {
            holder = (HolidayViewHolder) convertView.getTag();
        }

        Holiday h=(Holiday)getItem(position);

        holder.txtDate.setText(h.getDay()+" "+h.getMonthFormatted());
        holder.txtName.setText(h.getName());

        return convertView;
    }

    /**
     * Cached in the header view's tag so a recycled header skips findViewById.
     */
    static class MonthViewHolder {
        private TextView txtMonth;
    }

    static class HolidayViewHolder {
        private TextView txtName,txtDate;
    }
}
