/*
 * Renders a feed of posts held as JSONObjects, choosing which keys to show for each item by its
 * SM_TYPE code. Each row gets a source icon, a score icon, a name, a date, HTML-formatted post
 * text, an optional count line, and profile and post pictures loaded with Picasso. Tapping the row
 * or its text sends the item's JSON text, stored as the view tag, to the ResponseListener through
 * onMessage. The share button opens the system chooser with the post text or its URL.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.omati.OmatiApp;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.fennolor.Utils.ImageTransform;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.ResponseListener;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
  ArrayList<JSONObject> items;
  Context context;
  ResponseListener listener;
  OmatiApp app;
  Transformation imageTransform;
  NewsClickListener clickListener;
  /**
   * Maps an SM_TYPE code to its source icon. Any unlisted code returns 0, which
   * setBackgroundResource treats as removing the background.
   */
  public int getTypeDrawable(String type)
  {

    switch (type) {
      case "1":
        return R.drawable.icn3_1;

      case "2":
        return R.drawable.icn2_1;

      case "3":
        return R.drawable.icn4_1;

      case "4":
        return R.drawable.icn1_1;

      case "5":
        return R.drawable.icn7_1;

      case "9":
        return R.drawable.icn6;

      case "45":
        return R.drawable.icn5_11;

    }

    return 0;
  }
  /**
   * One rounded-corner transformation, with radius 10, no border and not oval, is built here and
   * reused for every post picture.
   */
  public NewsAdapter(ArrayList<JSONObject> items, Context context,ResponseListener listener) {
    this.items = items;
    this.context = context;
    this.listener = listener;
    app = (OmatiApp) this.context.getApplicationContext();
    clickListener = new NewsClickListener();

    RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
    builder.borderColor(Color.BLACK);
    builder.borderWidth(0);
    builder.cornerRadius(10);
    builder.oval(false);
    imageTransform = builder.build();
  }

  @Override public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(app.isArabic()?R.layout.wiznews_list_item_ar:R.layout.wiznews_list_item, parent, false);
    return new NewsViewHolder(view);
  }
  /**
   * Wraps a plain-text ACTION_SEND intent in a system chooser and starts it from the adapter's
   * context.
   */
  public void shareFeed(String text)
  {
    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    sharingIntent.setType("text/plain");
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Feed shared from Murasha7i app");
    sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
    context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
  }
  @Override public void onBindViewHolder(final NewsViewHolder holder, int position) {
    // Keys read with getString must be present. A missing one throws JSONException, which the
    // outer catch prints, and binding stops at that point.
    try {

      // Every item needs SM_TYPE, since it drives the icon, the name key, the count line and the
      // share target.
      final JSONObject item =  items.get(position);
      final String type = item.getString("SM_TYPE");
      String title = item.optString("TITLE");

      // An empty TITLE clears and hides the subtitle so a recycled row does not keep an old one.
      if(title!=null &&!title.isEmpty()){
        Log.v("SUB",title);
        holder.subtextView.setVisibility(View.VISIBLE);
        holder.subtextView.setText(title);
      }else{
        holder.subtextView.setText("");
        holder.subtextView.setVisibility(View.GONE);
      }
      // A score of "1", "0" or "-1" picks a thumb icon. Any other value hides the button with
      // INVISIBLE, which keeps its space in the layout.
      int scoreimg = getScoreDrawable(item.getString("SCORE"));
      if(scoreimg !=0) {
        holder.scoreButton.setVisibility(View.VISIBLE);
        holder.scoreButton.setBackgroundResource(scoreimg);
      }else {
        holder.scoreButton.setVisibility(View.INVISIBLE);
      }

      holder.sourceImageView.setBackgroundResource(getTypeDrawable(type));

      // Every clickable view is tagged with the item's JSON text, which NewsClickListener forwards
      // as it is.
      holder.rootLayout.setTag(item.toString());
      app.tintBackground(holder.shareButton, Color.parseColor("#cccccc"));
      // The row background and divider use the same fixed resources whatever the item holds.
      holder.rootLayout.setBackgroundResource(R.drawable.news_background_nightmode);
      holder.divider.setBackgroundResource(R.color.news_line_color);

      // Types 4 and 5 show CHANNEL_NAME, type 1 shows SCREEN_NAME and all others show
      // DISPLAY_NAME. If the chosen key is missing, the catch ends the bind.
      if(type.equalsIgnoreCase("5")|| type.equalsIgnoreCase("4")){
        holder.nameView.setText(item.getString("CHANNEL_NAME"));
      }else if(type.equalsIgnoreCase("1")){
        holder.nameView.setText(item.getString("SCREEN_NAME"));
      }else{
        holder.nameView.setText(item.getString("DISPLAY_NAME"));
      }

      holder.dateView.setText(item.getString("POST_DATE"));

      String tweet = item.optString("POST");

      if(tweet!=null && !tweet.isEmpty()){
        Spanned str = null;
        // From API 24 the flags overload of Html.fromHtml is used; older releases only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          str = Html.fromHtml(item.getString("POST"), Html.FROM_HTML_MODE_LEGACY);
        } else {
          str = Html.fromHtml(item.getString("POST"));
        }

        holder.contentView.setText(str);
        holder.contentView.setTag(item.toString());
        holder.contentView.setOnClickListener(clickListener);
      }else{
        holder.contentView.setText("");
        holder.contentView.setTag(item.toString());
      }

      // Only types 2 and 45 show a count. A RET_COUNT of "12" gives "No. of Tweets 12", and "0"
      // leaves the line empty.
      if(type.equalsIgnoreCase("2")|| type.equalsIgnoreCase("45")){




        holder.tweetsCountView.setText(!item.getString("RET_COUNT").equalsIgnoreCase("0")?(app.isArabic()?"عدد التغريدات ":"No. of Tweets ")+item.getString("RET_COUNT"):"");
      }else{
        holder.tweetsCountView.setText("");
      }

      String profileUrl = item.optString("PROFILE_PIC");

      if(profileUrl!=null&& !profileUrl.isEmpty()){
        holder.profileImageView.setVisibility(View.VISIBLE);
        // fit() scales the image to the view's measured size, and a failed load hides the view.
        RequestCreator picassoRequest = Picasso.with(context).load(profileUrl);
        picassoRequest.fit();
        picassoRequest.transform(new ImageTransform());

        // The empty success callback leaves the view visible, as set just above.
        picassoRequest.into(holder.profileImageView, new Callback() {
          @Override
          public void onSuccess()
          {

          }

          @Override
          public void onError()
          {
            holder.profileImageView.setVisibility(View.GONE);
          }
        });
      }else{
        holder.profileImageView.setVisibility(View.GONE);
      }


      String pictureUrl = item.optString("PICTURES");

      if(pictureUrl!=null && !pictureUrl.isEmpty()){
        RequestCreator picassoRequest = Picasso.with(context).load(pictureUrl);
        // The picture is resized to 1800 by 1800 and center-cropped before the rounded corners are
        // applied. It becomes visible only once the load succeeds.
        picassoRequest.resize(1800,1800);
        picassoRequest.transform(imageTransform);
        picassoRequest.centerCrop();
        picassoRequest.into(holder.pictureView, new Callback() {
          @Override
          public void onSuccess()
          {
            holder.pictureView.setVisibility(View.VISIBLE);
          }

          @Override
          public void onError()
          {
            holder.pictureView.setVisibility(View.GONE);
          }
        });
      }else{
        holder.pictureView.setVisibility(View.GONE);
      }

      holder.itemView.setTag(item.toString());

      holder.rootLayout.setOnClickListener(clickListener);

      // Types 4 and 5 share POST_URL. Other types share the unformatted POST string rather than
      // the rendered text.
      holder.shareButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          try {
            if(type.equalsIgnoreCase("5")|| type.equalsIgnoreCase("4")){
              shareFeed(item.getString("POST_URL"));
            }else{
              shareFeed(item.getString("POST"));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
  public int getScoreDrawable(String score)
  {

    switch (score) {
      case "1":
        return R.drawable.thumb_up;

      case "0":
        return R.drawable.thumb_right;

      case "-1":
        return R.drawable.thumb_down;

    }

    return 0;
  }
  public class NewsViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private RelativeLayout rootLayout;
    private TextView subtextView;
    private TextView tweetsCountView;
    private ImageView profileImageView;
    private ImageView pictureView;
    private ImageView sourceImageView;
    private TextView dateView;
    private TextView contentView;
    private ImageButton shareButton;
    private ImageButton scoreButton;
    private View divider;
    public NewsViewHolder(View itemView) {
      super(itemView);
      rootLayout = (RelativeLayout) itemView.findViewById(R.id.rootview);
      nameView = (TextView) itemView.findViewById(R.id.name);
      subtextView = (TextView) itemView.findViewById(R.id.subtext);
      tweetsCountView = (TextView) itemView.findViewById(R.id.tweetscount);
      profileImageView = (ImageView) itemView.findViewById(R.id.imgview);
      pictureView = (ImageView) itemView.findViewById(R.id.urlimg);
      sourceImageView = (ImageView) itemView.findViewById(R.id.sourceimg);
      dateView = (TextView) itemView.findViewById(R.id.date);
      contentView = (TextView) itemView.findViewById(R.id.content);
      shareButton = (ImageButton) itemView.findViewById(R.id.shareicon);
      scoreButton = (ImageButton) itemView.findViewById(R.id.scoreimg);
      divider = itemView.findViewById(R.id.v_i_e_w);
    }
  }

  public class NewsClickListener implements View.OnClickListener {

    /**
     * The tag set in onBindViewHolder is the item's JSON text, so the listener receives a full
     * serialized item, not a position.
     */
    @Override public void onClick(View v) {
      listener.onMessage(v.getTag().toString());
    }
  }
}
