/*
 * Shows a fixed list of documents whose names and icons come from two parallel resource arrays,
 * with the names picked by the app's language setting. Tapping a row hands that row's icon
 * resource id and name back to the hosting context through its StatusListener onFailure callback.
 */
package app.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import app.callbacks.StatusListener;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder> {

  String[] documentNames;
  TypedArray documentIcons;
  DocumentClickListener clickListener;
  StatusListener listener;
  OmatiApp app;

  /**
   * The context must implement StatusListener and its application must be OmatiApp, or the casts
   * throw ClassCastException. Icons are read by the same index as names, so the icon array needs
   * at least as many entries as the name array.
   */
  public DocumentsAdapter(Context context) {
    app = (OmatiApp) context.getApplicationContext();
    listener = (StatusListener) context;
    documentNames = context.getResources().getStringArray(app.isArabic() ? R.array.documents_ar : R.array.documents);
    documentIcons = context.getResources().obtainTypedArray(R.array.documenticons);
    clickListener = new DocumentClickListener();
  }

  @Override public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = null;
    if (app.isArabic()) {
      view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.document_listitem_ar, parent, false);
    } else {
      view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.document_listitem, parent, false);
    }
    return new DocumentViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return documentNames.length;
  }

  @Override public void onBindViewHolder(DocumentViewHolder holder, int position) {
    holder.nameView.setText(documentNames[position]);
    holder.iconView.setImageResource(documentIcons.getResourceId(position, 0));
    // The adapter position is stored as the tag so the one shared click listener can tell rows
    // apart. It is set again on every bind because holders are recycled.
    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(clickListener);
  }

  public class DocumentViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView nameView;
    public DocumentViewHolder(View itemView) {
      super(itemView);
      iconView = (ImageView) itemView.findViewById(R.id.docimg);
      nameView = (TextView) itemView.findViewById(R.id.link_name);
    }
  }

  public class DocumentClickListener implements View.OnClickListener {

    @Override public void onClick(View v) {
      int pos = (int) v.getTag();
      listener.onFailure(documentIcons.getResourceId(pos, 0), documentNames[pos]);
    }
  }
}
