/*
 * Shows a fixed list built from resources: names come from a string array picked by the app's
 * Arabic setting, and icons from a parallel typed array read at the same position. Row count
 * follows the names array only, and the Arabic setting also picks the row layout.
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

public class CriminalsAdapter extends RecyclerView.Adapter<CriminalsAdapter.DocumentViewHolder> {

    String[] criminals;
    OmatiApp app;
    TypedArray icons;

    public CriminalsAdapter(Context context) {
        app = (OmatiApp) context.getApplicationContext();
        // The language is read once here, so a later change to isArabic() does not swap the names
        // until a new adapter is built.
        criminals = context.getResources().getStringArray(app.isArabic()?R.array.criminal_ar:R.array.criminal);
        icons = context.getResources().obtainTypedArray(R.array.criminalicons);
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(app.isArabic())
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.document_listitem_ar, parent, false);
        else
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.document_listitem, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return criminals.length;
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        holder.nameText.setText(criminals[position]);
        // getResourceId falls back to 0 when the entry at this position holds no resource, and
        // setImageResource(0) leaves the image empty.
        holder.imageView.setImageResource(icons.getResourceId(position,0));
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.docimg);
            nameText = (TextView) itemView.findViewById(R.id.link_name);
        }
    }
}
