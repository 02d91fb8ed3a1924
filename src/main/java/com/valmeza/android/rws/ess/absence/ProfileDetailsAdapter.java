/*
 * Lists employee absence profiles, each row with name, reason, time off and a round profile
 * picture. The constructor copies the given profiles into its own list, and getView reads rows
 * from that copy while the base ArrayAdapter keeps the list it was passed. Rows are recycled with
 * a ViewHolder kept in the view's tag. Each picture is loaded by Glide as a bitmap, center-cropped
 * and drawn as a circle.
 */
package com.valmeza.android.rws.ess.absence;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.EssProfileDetails;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

public class ProfileDetailsAdapter extends ArrayAdapter<EssProfileDetails> {
    private ArrayList<EssProfileDetails> profiles = new ArrayList<>();
    Context context;
    private ESSApplication app;

    public ProfileDetailsAdapter(Context context, int textViewResourceId,
                                 ArrayList<EssProfileDetails> profiles) {
        super(context, textViewResourceId, profiles);
        // A snapshot taken here; later changes to the caller's list do not reach the rows.
        this.profiles.addAll(profiles);
        this.context = context;

        app = (ESSApplication) context.getApplicationContext();
    }

    private class ViewHolder {
        TextView nameView;
        TextView reasonView;
        ImageView profileImageView;
        TextView timeOffView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        // Fresh rows look up their views once and keep them in the tag; recycled rows take the
        // holder back from it.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.ess_absenceprofiledetails_model, null);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.employee_name);
            holder.reasonView = (TextView) convertView.findViewById(R.id.reason);
            holder.profileImageView = (ImageView) convertView.findViewById(R.id.IV_profile);
            holder.timeOffView = (TextView) convertView.findViewById(R.id.timeoff);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EssProfileDetails profile = profiles.get(position);
        holder.nameView.setText(profile.getUsername());
        holder.reasonView.setText(profile.getReason());

        // replaceFirst drops the first slash in the image path, so /img/a.png is appended to the
        // base URL as img/a.png.
        String url = RwsHttpUtil.getBaseUrl(context) + profile.getImageURL().replaceFirst("\\/", "");
        Log.e("imageurl", url + "");

        com.bumptech.glide.load.model.GlideUrl glideUrl = DateUtils.getGlideUrl(url, context);
        // The anonymous target needs an effectively final copy, since holder is reassigned above.
        final ViewHolder finalHolder = holder;
        Glide.with(context).load(glideUrl).asBitmap().centerCrop().into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.profileImageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Wraps the loaded bitmap in a circular drawable instead of setting the bitmap
                // directly.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                finalHolder.profileImageView.setImageDrawable(circularBitmapDrawable);
            }
        });
        holder.timeOffView.setText(profile.getTimeOff());

        return convertView;
    }
}
