/*
 * Renders a list of Skill records as one of five row kinds, chosen by the record's description
 * string. Main headers show id and proficiency, with one of them coloured according to category.
 * Subheaders show a thumb up or down from the verified flag. Items show an optional image plus two
 * bold texts. Titles show endorsements, and separators bind nothing. Only item rows react to taps.
 * A tap turns the Skill into a ProfileItem and opens MemberNewsActivity with a slide animation.
 * The context passed in must be a PublicOpinionActivity, because that is needed for the
 * transition.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.MemberNewsActivity;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.PublicOpinionActivity;
import com.softech.mycandidate.R;

import app.model.ProfileItem;
import app.model.Skill;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PublicOpinionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   ArrayList<Skill> items;
   /**
    * One listener instance is shared by every item row. It finds its Skill through the view tag,
    * not the position.
    */
   PublicOpinionAdapter.OpinionClickListener itemClickListener;
   Context context;
   PublicOpinionActivity activity;
   private OmatiApp app;

   public PublicOpinionAdapter(ArrayList<Skill> items, Context context) {
      this.items = items;
      this.app = (OmatiApp)context.getApplicationContext();
      this.context = context;
      // Throws ClassCastException unless the context is a PublicOpinionActivity.
      this.activity = (PublicOpinionActivity)context;
      this.itemClickListener = new PublicOpinionAdapter.OpinionClickListener();
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   /**
    * The description string chooses the row type: "1" main header, "2" subheader, "3" item, "4"
    * separator, "5" title. Any other string maps to 0, shown as a separator. A null description
    * throws `NullPointerException` in the string switch.
    */
   @Override
   public int getItemViewType(int position) {
      String type = this.items.get(position).getDescription();
      switch(type) {
      case "1":
         return 1;
      case "2":
         return 2;
      case "3":
         return 3;
      case "4":
         return 4;
      case "5":
         return 5;
      default:
         return 0;
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Skill item = this.items.get(position);
      // Uses the type the holder was created with, which matches the row's current type because
      // RecyclerView only reuses holders of the same type.
      int viewType = holder.getItemViewType();
      if(viewType != 1) {
         if(viewType != 2) {
            if(viewType != 3) {
               // Types 0 and 4 fall through here without binding anything. A title row shows the
               // endorsements text.
               if(viewType == 5) {
                  ((PublicOpinionAdapter.TitleViewHolder)holder).label.setText(item.getEndorsements());
               }
            } else {
               PublicOpinionAdapter.ItemViewHolder itemHolder = (PublicOpinionAdapter.ItemViewHolder)holder;
               // The subcategory can hold the text "null" in any letter case. That text, or an
               // empty string, hides the image. Visibility is set in both branches because
               // recycled rows keep the visibility from their last binding.
               if(!item.getSubcategory().equalsIgnoreCase("null") && !item.getSubcategory().isEmpty()) {
                  itemHolder.image.setVisibility(View.VISIBLE);
                  RequestCreator request = Picasso.with(this.context).load(item.getSubcategory());
                  request.fit();
                  request.transform(new ImageTransform());
                  request.into(itemHolder.image);
               } else {
                  itemHolder.image.setVisibility(View.GONE);
               }

               // Bold is applied on top of the current typeface.
               itemHolder.label.setTypeface(itemHolder.label.getTypeface(), Typeface.BOLD);
               itemHolder.screenText.setTypeface(itemHolder.screenText.getTypeface(), Typeface.BOLD);
               // Shows id as the label and endorsements as the second line.
               itemHolder.label.setText(item.getId());
               itemHolder.screenText.setText(item.getEndorsements());
               // Only type-3 rows get the tag and listener, so only they open the member screen.
               itemHolder.itemView.setTag(item);
               itemHolder.itemView.setOnClickListener(this.itemClickListener);
            }
         } else {
            PublicOpinionAdapter.SubheaderViewHolder subheaderHolder = (PublicOpinionAdapter.SubheaderViewHolder)holder;
            subheaderHolder.label.setTypeface(subheaderHolder.label.getTypeface(), Typeface.BOLD);
            subheaderHolder.label.setText(item.getId());
            // A true verified flag shows the thumb-up background; false shows thumb-down.
            boolean verified = item.getVerified();
            ImageButton thumbButton = subheaderHolder.thumbButton;
            int backgroundId;
            if(verified) {
               backgroundId = R.drawable.thumbup;
            } else {
               backgroundId = R.drawable.thumbdown;
            }

            thumbButton.setBackgroundResource(backgroundId);
         }
      } else {
         PublicOpinionAdapter.MainHeaderViewHolder headerHolder = (PublicOpinionAdapter.MainHeaderViewHolder)holder;
         // Category "0" puts proficiency in the coloured label and id in the name text. Any other
         // category swaps them: the label shows id and the name text shows proficiency in the
         // colour.
         if(item.getCategory().equalsIgnoreCase("0")) {
            headerHolder.label.setTextColor(this.context.getResources().getColor(R.color.colorPrimaryDark));
            headerHolder.label.setText(item.getProficiency());
            headerHolder.label.setTypeface(headerHolder.label.getTypeface(), Typeface.BOLD);
            headerHolder.nameText.setText(item.getId());
         } else {
            headerHolder.label.setText(item.getId());
            headerHolder.label.setTypeface(headerHolder.label.getTypeface(), Typeface.BOLD);
            headerHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.colorPrimaryDark));
            headerHolder.nameText.setText(item.getProficiency());
         }

         // The name text is made bold in both cases.
         headerHolder.nameText.setTypeface(headerHolder.nameText.getTypeface(), Typeface.BOLD);
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Type 0 gets the separator layout too: like type 4, it binds nothing.
      RecyclerView.ViewHolder holder = null;
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      int layoutId;
      View view;
      // Each row kind except the separator has an Arabic layout variant chosen by the app's
      // language.
      if(viewType != 1) {
         if(viewType != 2) {
            if(viewType != 3) {
               // getItemViewType yields only 0 to 5, so every type reaches a branch that assigns
               // holder.
               if(viewType != 4 && viewType != 0) {
                  if(viewType == 5) {
                     if(this.app.isArabic()) {
                        layoutId = R.layout.opinion_listview1_ar;
                     } else {
                        layoutId = R.layout.opinion_listview1;
                     }

                     view = inflater.inflate(layoutId, parent, false);
                     holder = new PublicOpinionAdapter.TitleViewHolder(view);
                  }
               } else {
                  view = inflater.inflate(R.layout.separatorview, parent, false);
                  holder = new PublicOpinionAdapter.SeparatorViewHolder(view);
               }
            } else {
               if(this.app.isArabic()) {
                  layoutId = R.layout.opinion_listview_ar;
               } else {
                  layoutId = R.layout.opinion_listview;
               }

               view = inflater.inflate(layoutId, parent, false);
               holder = new PublicOpinionAdapter.ItemViewHolder(view);
            }
         } else {
            if(this.app.isArabic()) {
               layoutId = R.layout.opinion_subheaderview_ar;
            } else {
               layoutId = R.layout.opinion_subheaderview;
            }

            view = inflater.inflate(layoutId, parent, false);
            holder = new PublicOpinionAdapter.SubheaderViewHolder(view);
         }
      } else {
         if(this.app.isArabic()) {
            layoutId = R.layout.opinion_mainheaderview_ar;
         } else {
            layoutId = R.layout.opinion_mainheaderview;
         }

         view = inflater.inflate(layoutId, parent, false);
         holder = new PublicOpinionAdapter.MainHeaderViewHolder(view);
      }

      return holder;
   }

   public class SeparatorViewHolder extends RecyclerView.ViewHolder {
      public SeparatorViewHolder(View view) {
         super(view);
      }
   }

   /**
    * Its labeltext id is the same as in the item and header layouts, but it is found in the title
    * layout.
    */
   public class TitleViewHolder extends RecyclerView.ViewHolder {
      private TextView label;

      public TitleViewHolder(View view) {
         super(view);
         this.label = (TextView)view.findViewById(R.id.labeltext);
      }
   }

   public class ItemViewHolder extends RecyclerView.ViewHolder {
      private TextView label;
      private ImageView image;
      private TextView screenText;

      public ItemViewHolder(View view) {
         super(view);
         this.label = (TextView)view.findViewById(R.id.labeltext);
         this.screenText = (TextView)view.findViewById(R.id.screentext);
         this.image = (ImageView)view.findViewById(R.id.imgview);
      }
   }

   public class SubheaderViewHolder extends RecyclerView.ViewHolder {
      private TextView label;
      private ImageButton thumbButton;

      public SubheaderViewHolder(View view) {
         super(view);
         this.label = (TextView)view.findViewById(R.id.labeltext);
         this.thumbButton = (ImageButton)view.findViewById(R.id.imgtumb);
      }
   }

   public class MainHeaderViewHolder extends RecyclerView.ViewHolder {
      private TextView label;
      private TextView nameText;

      public MainHeaderViewHolder(View view) {
         super(view);
         this.label = (TextView)view.findViewById(R.id.labeltext);
         this.nameText = (TextView)view.findViewById(R.id.nametext);
      }
   }

   public class OpinionClickListener implements View.OnClickListener {
      @Override
      public void onClick(View view) {
         // The tag is the Skill set during binding of an item row.
         Skill skill = (Skill)view.getTag();
         ProfileItem profile = new ProfileItem();
         // name becomes the URN and the memberid extra. subcategory, the row's image string,
         // becomes the middle name. id fills both organisation-name fields. The job title is fixed
         // at "1", the summary at "0", and the other fields are left blank.
         profile.setUrn(skill.getName());
         profile.setMiddleName(skill.getSubcategory());
         profile.setFirstOrgName(skill.getId());
         profile.setAmount("");
         profile.setTCompanyName(skill.getId());
         profile.setFullName("");
         profile.setJobTitle("1");
         profile.setPictureUrl("");
         profile.setSummary("0");
         Intent intent = new Intent(PublicOpinionAdapter.this.context, MemberNewsActivity.class);
         // The ProfileItem is sent whole under "dataobj", and its URN is also sent separately as
         // "memberid".
         intent.putExtra("dataobj", profile);
         intent.putExtra("memberid", profile.getUrn());
         PublicOpinionAdapter.this.context.startActivity(intent);
         // Android applies overridePendingTransition only when it is called right after
         // startActivity, so this line must stay directly after the launch.
         PublicOpinionAdapter.this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
   }
}
