/*
 * Drawer list adapter that turns each DataModel in the given array into a row of an icon and a
 * name, using the layout resource passed to the constructor.
 */
package fenrivan.com.fenrivan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.DataModel;

public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {
 
    Context mContext;
    int layoutResourceId;
    DataModel data[] = null;
 
    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, DataModel[] data) {
 
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
        // The stored context is cast to Activity to get its inflater, so this adapter must be
        // built with an Activity context; any other context throws ClassCastException here.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View listItem = inflater.inflate(layoutResourceId, parent, false);
 
        ImageView imageViewIcon = (ImageView) listItem.findViewById(R.id.imageViewIcon);
        MyTextViewMedium textViewName = (MyTextViewMedium) listItem.findViewById(R.id.textViewName);
 
        // position indexes the array directly; the count ArrayAdapter reports comes from the same
        // array given to super, so positions stay in range while that array is unchanged.
        DataModel drawerItem = data[position];
 
        imageViewIcon.setImageResource(drawerItem.icon);
        textViewName.setText(drawerItem.name);
 
        return listItem;
    }
 
}
