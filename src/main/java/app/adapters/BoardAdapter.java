/*
 * Shows Address2 records as a list with three kinds of rows, chosen by sort order: 1 is a header
 * with a fixed placeholder image, 2 is a member with an image from its region string, and 3 is a
 * text toggle row. updateItems fills collapsedItems and, when expandLimit is above 2,
 * expandedItems as well, each ending in a toggle row. It then copies collapsedItems into
 * displayedItems, the list that RecyclerView reads. Tapping a toggle row refills displayedItems
 * from the other list. Call setExpandLimit before updateItems, because the limit is read only
 * while the lists are built.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import app.model.Address2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class BoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Either rows up to the third header followed by a "See more" toggle row, or, when expandLimit
    * is 2 or less, a plain copy of the items with no toggle row.
    */
   ArrayList<Address2> collapsedItems = new ArrayList<>();
   /**
    * Every item followed by a "See Less" toggle row; only rebuilt when expandLimit is above 2.
    */
   ArrayList<Address2> expandedItems = new ArrayList<>();
   /**
    * updateItems sets this to true when it builds the toggle rows. Each toggle click flips it:
    * when true, the click shows expandedItems; when false, it shows collapsedItems.
    */
   Boolean expanded = false;
   /**
    * Refilled in place with clear and addAll and never reassigned, so the adapter always reads the
    * same list object.
    */
   ArrayList<Address2> displayedItems = new ArrayList<>();
   /**
    * Starts at 0; toggle rows are built only when it is above 2.
    */
   private int expandLimit;
   private Context context;
   private OmatiApp app;

   public BoardAdapter(ArrayList<Address2> items, Context context) {
      // expandLimit is still 0 here, so updateItems takes the plain-copy branch. That branch does
      // not read app, which is assigned only on the next lines.
      this.updateItems(items);
      this.context = context;
      this.app = (OmatiApp)context.getApplicationContext();
   }

   /**
    * Example: sort orders 1,2,2,1,2,1,2 keep the first five items, and the loop stops at the third
    * 1. With fewer than three headers every item is kept. The "See more" row is added in both
    * cases.
    */
   public void buildCollapsedList(ArrayList<Address2> items) {
      this.collapsedItems.clear();
      int headerCount = 0;

      // keep items until a third header (sort order 1) is reached
      for(Address2 item : items) {
         if(item.getSortOrder() == 1) {
            if(headerCount >= 2) {
               break;
            }

            ++headerCount;
         }

         this.collapsedItems.add(item);
      }

      // Sort order 3 makes this row a toggle, view type 3. Its note holds the button text, which
      // is chosen by the app's language.
      Address2 showMore = new Address2();
      showMore.setSortOrder(3);
      String label;
      if(this.app.isArabic()) {
         label = "المزيد";
      } else {
         label = "See more";
      }

      showMore.setNote(label);
      this.collapsedItems.add(showMore);
   }

   public int getExpandLimit() {
      return this.expandLimit;
   }

   public void updateItems(ArrayList<Address2> items) {
      // With an empty list neither branch runs. collapsedItems then keeps its previous contents,
      // and displayedItems is refilled from them below.
      if(!items.isEmpty() && this.getExpandLimit() > 2) {
         this.expanded = true;
         this.buildCollapsedList(items);
         this.buildExpandedList(items);
      } else if(!items.isEmpty()) {
         // This path adds no toggle row and leaves expandedItems as it was.
         this.collapsedItems.clear();

         for(int index = 0; index < items.size(); ++index) {
            Address2 item = items.get(index);
            this.collapsedItems.add(item);
         }
      }

      // Each update shows the collapsed list again, even if the user had expanded it.
      this.displayedItems.clear();
      this.displayedItems.addAll(this.collapsedItems);
      this.notifyDataSetChanged();
   }

   public void setExpandLimit(int expandLimit) {
      this.expandLimit = expandLimit;
   }

   @Override
   public int getItemCount() {
      return this.displayedItems.size();
   }

   @Override
   public int getItemViewType(int position) {
      int type;
      // Sort orders 1 to 3 keep their number. Any other value gives 0, which onCreateViewHolder
      // and onBindViewHolder treat the same way as a toggle row.
      switch(this.displayedItems.get(position).getSortOrder()) {
      case 1:
         type = 1;
         break;
      case 2:
         type = 2;
         break;
      case 3:
         type = 3;
         break;
      default:
         type = 0;
      }

      return type;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      final Address2 item = this.displayedItems.get(position);
      int viewType = this.getItemViewType(position);
      StringBuilder text;
      RequestCreator request;
      BoardAdapter.BoardMemberViewHolder memberHolder;
      if(viewType == 1) {
         memberHolder = (BoardAdapter.BoardMemberViewHolder)holder;
         request = Picasso.with(this.context).load(R.drawable.boardplaceholder);
         request.transform(new ImageTransform());
         request.into(memberHolder.image);
         // Shows the street, or the state when the street is empty. The city row below becomes
         // "Founded <city>", or blank when the city is empty.
         memberHolder.jobTitle.setText(item.getStreet().isEmpty()?item.getState():item.getStreet());
         String founded;
         if(item.getCity().isEmpty()) {
            founded = "";
         } else {
            founded = "Founded " + item.getCity();
         }

         memberHolder.company.setText(founded);
         // Header rows never show the separator.
         memberHolder.separator.setVisibility(View.GONE);
      } else if(viewType == 2) {
         memberHolder = (BoardAdapter.BoardMemberViewHolder)holder;
         // A non-empty region string is passed to Picasso as the image to load. An empty one falls
         // back to the male placeholder drawable.
         if(!item.getRegion().isEmpty()) {
            request = Picasso.with(this.context).load(item.getRegion());
            request.placeholder(R.drawable.family_placeholder);
            request.transform(new ImageTransform());
            request.into(memberHolder.image);
         } else {
            request = Picasso.with(this.context).load(R.drawable.male_placeholder);
            request.transform(new ImageTransform());
            request.into(memberHolder.image);
         }

         // The job title line joins country and country code with one space. The company line
         // shows the formatted address.
         text = new StringBuilder();
         text.append(item.getCountry());
         text.append(" ");
         text.append(item.getCountryCode());
         memberHolder.jobTitle.setText(text.toString());
         memberHolder.company.setText(item.getFormattedAddress());
         // hide the separator while the next item belongs to the same group; the last item compares with itself
         boolean sameGroup = item.getZipCode().equalsIgnoreCase(this.displayedItems.get(position != this.displayedItems.size() - 1 ? position + 1 : position).getZipCode());
         View separator = memberHolder.separator;
         int visibility;
         // Example with zip codes "A", "a", "B": position 0 compares "A" with "a", which match
         // when case is ignored, so the separator is hidden. Position 1 compares "a" with "B", so
         // it is shown. Position 2 is the last item and compares with itself, so it is hidden.
         if(sameGroup) {
            visibility = View.GONE;
         } else {
            visibility = View.VISIBLE;
         }

         separator.setVisibility(visibility);
      } else {
         BoardAdapter.ShowMoreViewHolder showMoreHolder = (BoardAdapter.ShowMoreViewHolder)holder;
         showMoreHolder.showMoreButton.setText(item.getNote());
         // A new listener is attached on each bind. It reads the adapter's fields when tapped, so
         // it acts on the current state, not the state at bind time.
         showMoreHolder.showMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ArrayList<Address2> target;
               ArrayList<Address2> source;
               if(BoardAdapter.this.expanded) {
                  BoardAdapter.this.expanded = false;
                  BoardAdapter.this.displayedItems.clear();
                  target = BoardAdapter.this.displayedItems;
                  source = BoardAdapter.this.expandedItems;
               } else {
                  BoardAdapter.this.expanded = true;
                  BoardAdapter.this.displayedItems.clear();
                  target = BoardAdapter.this.displayedItems;
                  source = BoardAdapter.this.collapsedItems;
               }

               // Copies the elements of the chosen list. expandedItems and collapsedItems stay
               // unchanged, so later taps can refill from them.
               target.addAll(source);
               BoardAdapter.this.notifyDataSetChanged();
            }
         });
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      // Types 0 and 3 get the toggle layout. Types 1 and 2 share the member layout, which has an
      // Arabic variant.
      if(viewType != 1 && viewType != 2) {
         holder = new BoardAdapter.ShowMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.showmore_list_item, parent, false));
      } else {
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         boolean arabic = this.app.isArabic();
         int layoutId;
         if(arabic) {
            layoutId = R.layout.boardmember_listitem_ar;
         } else {
            layoutId = R.layout.boardmember_listitem;
         }

         View view = inflater.inflate(layoutId, parent, false);
         holder = new BoardAdapter.BoardMemberViewHolder(view);
      }

      return holder;
   }

   /**
    * Unlike the collapsed list, this keeps every item, then appends a sort-order-3 toggle row
    * labelled by the app's language.
    */
   public void buildExpandedList(ArrayList<Address2> items) {
      this.expandedItems.clear();
      this.expandedItems.addAll(items);
      Address2 showLess = new Address2();
      showLess.setSortOrder(3);
      String label;
      if(this.app.isArabic()) {
         label = "أقل";
      } else {
         label = "See Less";
      }

      showLess.setNote(label);
      this.expandedItems.add(showLess);
   }

   public class ShowMoreViewHolder extends RecyclerView.ViewHolder {
      private TextView showMoreButton;

      public ShowMoreViewHolder(View view) {
         super(view);
         this.showMoreButton = (TextView)view.findViewById(R.id.btnloadmore);
      }
   }

   /**
    * Header and member rows both use this holder. Header rows leave their separator hidden.
    */
   public class BoardMemberViewHolder extends RecyclerView.ViewHolder {
      private ImageView image;
      private TextView jobTitle;
      private TextView company;
      private View separator;

      public BoardMemberViewHolder(View view) {
         super(view);
         this.image = (ImageView)view.findViewById(R.id.imgview);
         this.jobTitle = (TextView)view.findViewById(R.id.jobtitle);
         this.company = (TextView)view.findViewById(R.id.company);
         this.separator = view.findViewById(R.id.separator);
      }
   }
}
