/*
 * Shows a profile's photos from a JSON array, each loaded from its PIC_URL with rounded corners.
 * Tapping a photo opens the photo viewer at that position with the URL list given through
 * setPhotoUrls. The row count comes from the JSON array, while the viewer gets the separate
 * photoUrls list, so the two should be kept in step by the caller.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.PhotoViewerActivity;
import com.fennolor.omati.WizProfileViewActivity;
import com.softech.mycandidate.R;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OmatiApp app;

    private JSONArray photos;
    /**
     * It starts empty, so the viewer receives an empty list until setPhotoUrls is called.
     */
    ArrayList<String> photoUrls;
    Transformation imageOptions;

    public class PhotoHolder extends RecyclerView.ViewHolder {
        private ImageView photoImage;

        public PhotoHolder(View itemView) {
            super(itemView);

            photoImage = (ImageView) itemView.findViewById(R.id.photoimg);
        }

    }

    public PhotoAdapter(JSONArray photos, Context context) {
        this.photos = photos;
        this.context = context;
        // The cast throws ClassCastException unless the context is a WizProfileViewActivity.
        WizProfileViewActivity profileActivity = (WizProfileViewActivity) context;

        this.app = (OmatiApp) context.getApplicationContext();

        photoUrls = new ArrayList<>();

        // One transformation is built here and shared by all rows: an 8-pixel corner radius, no
        // border, and not oval.
        RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
        builder.borderColor(Color.BLACK);
        builder.borderWidth(0f);
        builder.cornerRadius(8f);
        builder.oval(false);
        imageOptions = builder.build();

    }

    public void setPhotoUrls(ArrayList<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    @Override
    public int getItemCount() {
        return photos.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // A missing or unreadable entry throws inside the try; the error is printed and the
            // recycled view keeps whatever it showed before.
            JSONObject item = photos.getJSONObject(position);

            RequestCreator builder = app.getImageLoader().load(item.getString("PIC_URL"));
            builder.transform(imageOptions);
            builder.into(((PhotoHolder) holder).photoImage);

            ((PhotoHolder) holder).photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent imageIntent = new Intent(context, PhotoViewerActivity.class);
                    // position is the adapter position at bind time, captured by the final
                    // parameter.
                    imageIntent.putExtra("position", position);
                    imageIntent.putStringArrayListExtra("imgArrayList", photoUrls);
                    context.startActivity(imageIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.biophotos_list_item, parent, false);
        return new PhotoHolder(view);

    }

}
