/*
 * Lists ProfileItem search results in a single row layout. Each row shows an image loaded from the
 * middle name or a placeholder, the organisation name, the company, and the first name rendered as
 * HTML. Every row shares one click listener, which finds its ProfileItem through the view tag. The
 * listener drops taps that come less than a second after the last accepted one. Otherwise it
 * builds a new ProfileItem and opens WizMemberNewsActivity with it.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.WizMemberNewsActivity;
import com.softech.mycandidate.R;

import app.model.ProfileItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SearchPeopleAdapter extends RecyclerView.Adapter<SearchPeopleAdapter.MemberViewHolder> {
   /**
    * One timestamp for the whole adapter: an accepted tap on any row blocks taps on every row for
    * a second. Starting at 0 lets the first tap through once the device has been up for over a
    * second.
    */
   private long lastClickTime = 0L;
   private Context context;
   private ArrayList<ProfileItem> members;
   SearchPeopleAdapter.MemberClickListener clickListener;

   public SearchPeopleAdapter(Context context, ArrayList<ProfileItem> members) {
      this.context = context;
      this.members = members;
      this.clickListener = new SearchPeopleAdapter.MemberClickListener();
   }

   @Override
   public void onBindViewHolder(SearchPeopleAdapter.MemberViewHolder holder, int position) {
      ProfileItem member = this.members.get(position);
      // A non-empty middle name is passed to Picasso as the image to load. An empty one shows the
      // placeholder without going through Picasso.
      if(!member.getMiddleName().isEmpty()) {
         RequestCreator request = Picasso.with(this.context).load(member.getMiddleName());
         request.placeholder(R.drawable.family_placeholder);
         request.transform(new ImageTransform());
         request.into(holder.image);
      } else {
         holder.image.setImageResource(R.drawable.family_placeholder);
      }

      holder.nameText.setText(member.getFirstOrgName());
      TextView ageView = holder.ageText;
      String company;
      // Only an exact "-" is blanked; any other company text is shown as it is.
      if(member.getCompany().equals("-")) {
         company = "";
      } else {
         company = member.getCompany();
      }

      ageView.setText(company);
      TextView countryView;
      // From API 24 onward, `FROM_HTML_MODE_COMPACT` is passed. Older versions only have
      // the one-argument `fromHtml`.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         countryView = holder.countryText;
         // The first name is parsed as HTML, so tags become styling and entities are decoded.
         Spanned country = Html.fromHtml(member.getFirstName(), Html.FROM_HTML_MODE_COMPACT);
         countryView.setText(country);
      } else {
         countryView = holder.countryText;
         countryView.setText(Html.fromHtml(member.getFirstName()));
      }

      // The row carries its ProfileItem as the tag so the shared listener can find it.
      holder.itemView.setTag(member);
      holder.itemView.setOnClickListener(this.clickListener);
   }

   @Override
   public SearchPeopleAdapter.MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_people_recycleritem, parent, false);
      return new SearchPeopleAdapter.MemberViewHolder(view);
   }

   @Override
   public int getItemCount() {
      return this.members.size();
   }

   public class MemberViewHolder extends RecyclerView.ViewHolder {
      TextView countryText;
      TextView nameText;
      TextView ageText;
      ImageView image;

      public MemberViewHolder(View view) {
         super(view);
         this.image = (ImageView)view.findViewById(R.id.people_img);
         this.nameText = (TextView)view.findViewById(R.id.name_text);
         this.ageText = (TextView)view.findViewById(R.id.age_text);
         this.countryText = (TextView)view.findViewById(R.id.country_text);
      }
   }

   public class MemberClickListener implements View.OnClickListener {
      @Override
      public void onClick(View view) {
         // ignore repeated taps within one second
         long now = SystemClock.elapsedRealtime();
         // Example: after an accepted tap at 5000 ms, a tap at 5600 ms gives 600 and is dropped.
         // One at 6100 ms gives 1100 and is accepted.
         if(now - SearchPeopleAdapter.this.lastClickTime < 1000L) {
            return;
         }

         SearchPeopleAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
         ProfileItem member = (ProfileItem)view.getTag();
         // Only the URN, organisation name, which also fills the T company name, and middle name
         // are copied over. The other fields are set to empty strings.
         ProfileItem profile = new ProfileItem();
         profile.setUrn(member.getUrn());
         profile.setFirstOrgName(member.getFirstOrgName());
         profile.setTCompanyName(member.getFirstOrgName());
         profile.setAmount("");
         profile.setFullName("");
         profile.setJobTitle("");
         profile.setMiddleName(member.getMiddleName());
         profile.setPictureUrl("");
         profile.setSummary("");
         // Clears the static flag on WizMemberNewsActivity before every launch. Being static, it
         // is shared by all instances of that activity.
         WizMemberNewsActivity.votePromptShown = Boolean.FALSE;
         Intent intent = new Intent(SearchPeopleAdapter.this.context, WizMemberNewsActivity.class);
         intent.putExtra("dataobj", profile);
         intent.putExtra("memberid", profile.getUrn());
         // The launch extras are the profile, its URN as "memberid", and a "news" flag set to
         // true.
         intent.putExtra("news", true);
         SearchPeopleAdapter.this.context.startActivity(intent);
      }
   }
}
