/*
 * Shows a grid of Award images, each loaded through Picasso with a transform and with caching
 * turned off. Tapping an image opens PhotoViewerActivity. The launch carries the tapped row's
 * position and the separate imagePaths list. The number of cells comes from photos, while the list
 * handed to the viewer comes from imagePaths.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.PhotoViewerActivity;
import com.softech.mycandidate.R;

import app.model.Award;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Starts empty and is replaced only through setImagePaths. It is sent whole to the viewer on
    * every tap.
    */
   ArrayList<String> imagePaths;
   private Context context;
   private OmatiApp app;
   private ArrayList<Award> photos;

   public PhotoGridAdapter(ArrayList<Award> photos, Context context) {
      this.photos = photos;
      this.context = context;
      this.app = (OmatiApp)context.getApplicationContext();
      this.imagePaths = new ArrayList<>();
   }

   /**
    * Keeps the given list object itself, so later changes to it appear in the next launch.
    */
   public void setImagePaths(ArrayList<String> imagePaths) {
      this.imagePaths = imagePaths;
   }

   @Override
   public int getItemCount() {
      // The cell count comes from photos; imagePaths has no effect on it.
      return this.photos.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      Award photo = this.photos.get(position);
      PhotoGridAdapter.PhotoViewHolder photoHolder = (PhotoGridAdapter.PhotoViewHolder)holder;
      RequestCreator request = Picasso.with(this.context).load(photo.getImageUrl());
      // Skips Picasso's memory cache and the network cache, so every bind fetches the image again.
      request.memoryPolicy(MemoryPolicy.NO_CACHE);
      request.networkPolicy(NetworkPolicy.NO_CACHE);
      request.transform(new ImageTransform());
      request.into(photoHolder.image);
      photoHolder.image.setTag(photo.getImageUrl());
      // position is captured when the row is bound and becomes the "position" extra. It is an
      // index into photos.
      photoHolder.image.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(PhotoGridAdapter.this.context, PhotoViewerActivity.class);
            intent.putExtra("position", position);
            intent.putStringArrayListExtra("imgArrayList", PhotoGridAdapter.this.imagePaths);
            PhotoGridAdapter.this.context.startActivity(intent);
         }
      });
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      // The Arabic and default layouts both need an ImageView with id photoimg, because that is
      // what PhotoViewHolder looks up.
      if(this.app.isArabic()) {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.biophotos_list_item_ar, parent, false);
         return new PhotoGridAdapter.PhotoViewHolder(view);
      } else {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.biophotos_list_item, parent, false);
         return new PhotoGridAdapter.PhotoViewHolder(view);
      }
   }

   public class PhotoViewHolder extends RecyclerView.ViewHolder {
      private ImageView image;

      public PhotoViewHolder(View view) {
         super(view);
         this.image = (ImageView)view.findViewById(R.id.photoimg);
      }
   }
}
