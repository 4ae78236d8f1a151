/*
 * Adapts a list of Sampark entries to rows showing the name with its formatted type in a smaller
 * size, the location, and a distance. Once setLocation supplies a Location, each row whose entry
 * has no cached distance asks MapsRestClient for one asynchronously. The reply text is stored on
 * the Sampark itself, so the cache lasts as long as those objects. The holder remembers which
 * Sampark it shows, which lets a late reply tell whether its row was recycled.
 */
package in.gov.dalvirix.e_sampark.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.model.Sampark;
import in.gov.dalvirix.e_sampark.web.api.MapsRestClient;
import in.gov.dalvirix.e_sampark.web.pojos.Distance;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SamparkListAdapter extends BaseAdapter{

    private Resources resources;
    private LayoutInflater inflater;
    private ArrayList<Sampark> samparkList;
    /**
     * Null until setLocation is called; while null, no requests are made and cached distances are
     * shown as they are. A new location takes effect only when rows are rebound.
     */
    private Location location;

    public SamparkListAdapter(Context context, ArrayList<Sampark> samparkList) {
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources=context.getResources();
        this.samparkList=samparkList;
    }

    @Override
    public int getCount() {
        return samparkList.size();
    }

    @Override
    public Object getItem(int position) {
        return samparkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Sampark item= (Sampark) getItem(position);
        final ViewHolder holder;
        if(convertView==null) {
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.entry_sampark_list, null);
            holder.txtName=(TextView)convertView.findViewById(R.id.txtName);
            holder.txtLocation=(TextView)convertView.findViewById(R.id.txtLocation);
            holder.txtDistance=(TextView)convertView.findViewById(R.id.txtDistance);
            convertView.setTag(holder);
        }
        else
            holder=(ViewHolder)convertView.getTag();


        // The name is sized medium over [0, name length); the rest, from the separating space
        // through the type, is small. For example, a 9-character name is medium for indexes 0 to 8
        // and small from index 9 on.
        SpannableString span=new SpannableString(item.getName()+" "+item.getTypeFormatted());
        span.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.abc_text_size_medium_material)),0,item.getName().length(),0);
        span.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.abc_text_size_small_material)),item.getName().length(),span.length(),0);
        holder.txtName.setText(span);

        holder.txtLocation.setText(item.getLocation());
        // Set before any request starts, so the callback below can compare against the item this
        // view currently shows.
        holder.item = item;

        // Cleared first because a recycled view would otherwise keep the previous row's distance
        // while the request runs.
        holder.txtDistance.setText("");
        // The distance is requested only when a location is known and no result is cached yet. An
        // empty string means not yet computed.
        if(location!=null && item.getCalculatedDistance().length()==0) {
            // Origin and destination go as "lat,lng" strings; latLng holds latitude at index 0 and
            // longitude at index 1.
            MapsRestClient.getDistance(location.getLatitude()+","+location.getLongitude(), item.getLatLng()[0]+","+item.getLatLng()[1], new Callback<Distance>() {
                @Override
                public void success(Distance distance, Response response) {
                    // The result is cached on the item, so a later getView shows it without
                    // another request. A reply with no distance leaves it to be asked again.
                    item.setCalculatedDistance((distance != null) ? distance.getText() : "");
                    // The holder may already be recycled for another row by the time this callback
                    // runs, so the text is set only while it still shows this item.
                    if (holder.item == item)
                        holder.txtDistance.setText(item.getCalculatedDistance());
                }

                // A failed request leaves the cached distance empty. The row stays blank and asks
                // again the next time it is bound.
                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
        else
            holder.txtDistance.setText(item.getCalculatedDistance());

        return convertView;
    }

    /**
     * notifyDataSetChanged is not called here. The list view sees the new list only when it next
     * queries the adapter.
     */
    public void setSamparkList(ArrayList<Sampark> samparkList) {
        this.samparkList = samparkList;
    }

    /**
     * item is compared by reference in the distance callback to detect that the view was rebound
     * to another entry.
     */
    static class ViewHolder{
        TextView txtName, txtLocation, txtDistance;
        Sampark item;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
