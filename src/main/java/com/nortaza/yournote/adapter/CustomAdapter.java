/*
 * Shows each note as a card with its title, creation date and body, in one of three looks: a
 * handwriting bitmap when the note's flag is 1, a "CheckList" label in place of the body when its
 * check flag is 1, or plain text otherwise. Binding stores the note's database id as the card's
 * view id and its position as the tag. A tap reads which view is visible to choose the screen to
 * open, passes the id as the "id" extra and finishes the current activity. remove drops a note
 * from the list and tells the view.
 */
package com.nortaza.yournote.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortaza.yournote.R;
import com.nortaza.yournote.model.Note;
import com.nortaza.yournote.presenter.NoteOperationPresenter;
import com.nortaza.yournote.view.WriteNoteActivity;
import com.nortaza.yournote.view.activities.CheckListActivity;
import com.nortaza.yournote.view.activities.ViewHandwriting;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    private Activity mContext;
    public ArrayList<Note> noteList;
    private ArrayList<Note> filteredList;
    private RecyclerView recyclerView;
    private String newText;
    NoteOperationPresenter noteOperationPresenter  = new NoteOperationPresenter(mContext);


    /**
     * Being static, this value is shared by every adapter instance; at -1 it matches no position,
     * so the selection check in binding marks no card.
     */
    private static int selectedItem = -1;
    public CustomAdapter() {

    }



    public CustomAdapter(Activity mContext, ArrayList<Note> noteList, RecyclerView recyclerView) {
        this.noteList = noteList;
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        // filteredList refers to the same list object as noteList, so a change made through one
        // shows in the other.
        this.filteredList = noteList;
    }

    /**
     * This constructor leaves recyclerView and filteredList null.
     */
    public CustomAdapter(ArrayList<Note> noteList, Activity mContext, String newText) {
        this.noteList = noteList;
        this.mContext = mContext;
        this.newText = newText;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);

        return new MyViewHolder(view);
    }

    private int lastPosition = -1;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position indexes noteList directly, so any change to the list must be followed by a
        // notify call before the next bind.
        Note note = noteList.get(position);
        if(selectedItem == position) {
            holder.itemView.setSelected(true);
        }

        System.out.println("i am here" + note.getModifiedDate());
        // the note's database id is kept as the card's view id
        holder.cardView.setId((int) note.getId());
        holder.cardView.setTag(position);

        System.out.println("note::>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + note.getTitle());

        // The title must not be null because isEmpty is called on it; an empty title shows
        // "unknown title" instead.
        if (note.getTitle().isEmpty()) {
            holder.title.setText("unknown title");
        } else {
            holder.title.setText(note.getTitle());
        }

        holder.date.setText(note.getCreatedDate());
        holder.bodyTextView.setText(note.getBody());
        // A reused card may still show the label or hide the body for the note bound before.
        holder.checkList.setVisibility(View.GONE);
        holder.bodyTextView.setVisibility(View.VISIBLE);

        // The handwriting flag is tested first, so a note with both flags set to 1 shows, and
        // later opens, as handwriting.
        if (note.getFlag() == 1) {
            holder.handWritingImageView.setVisibility(View.VISIBLE);
            // decodeByteArray returns null for bytes it cannot decode, and the image view then
            // shows nothing.
            Bitmap bmp = BitmapFactory.decodeByteArray(note.getImage(), 0, note.getImage().length);
            holder.handWritingImageView.setImageBitmap(bmp);
        } else if (note.getCheckFlag() == 1) {
            holder.handWritingImageView.setVisibility(View.GONE);
            holder.checkList.setVisibility(View.VISIBLE);
            holder.bodyTextView.setVisibility(View.GONE);
            holder.checkList.setText("CheckList");
        } else {
            // Only the image needs hiding here, because the reset above already hid the label and
            // showed the body.
            holder.handWritingImageView.setVisibility(View.GONE);
        }
    }


    /**
     * The id equals the position, so it is not the note's database id and changes whenever items
     * shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public TextView date;
        public TextView reminder;
        private ImageButton deleteBttn;
        public CardView cardView;
        private ImageView handWritingImageView;
        private TextView bodyTextView;
        private TextView checkList;

        public MyViewHolder(View itemView) {

            super(itemView);

            title = itemView.findViewById(R.id.titleTextView);
            date = itemView.findViewById(R.id.date);
            cardView = itemView.findViewById(R.id.cardView);
            handWritingImageView = itemView.findViewById(R.id.handWritingImage);
            bodyTextView = itemView.findViewById(R.id.bodyTextView);
            checkList = itemView.findViewById(R.id.checkList);

            // The listener is set once per holder but reads the card's id at click time, so it
            // always opens the note bound most recently.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("get id:: " + cardView.getId());

                    // open the screen matching the kind of note shown in this card
                    if(handWritingImageView.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(mContext, ViewHandwriting.class);
                        intent.putExtra("id", cardView.getId());
                        mContext.startActivity(intent);
                        // finish closes this list screen right after the launch, so going back
                        // from the opened screen does not return to this instance.
                        mContext.finish();
                    }else if (checkList.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(mContext, CheckListActivity.class);
                        intent.putExtra("id", cardView.getId());
                        mContext.startActivity(intent);
                        mContext.finish();
                    } else {

                        Intent intent = new Intent(mContext, WriteNoteActivity.class);
                        intent.putExtra("id", cardView.getId());
                        mContext.startActivity(intent);
                        mContext.finish();
                    }
                }
            });


        }
    }

    /**
     * position must be within the list or remove throws; notifyItemRemoved shifts later cards
     * without rebinding them, so their tags keep the old positions until they are bound again.
     */
    public void remove(int position) {
        noteList.remove(position);
        notifyItemRemoved(position);
    }
}
