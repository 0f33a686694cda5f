package com.nortaza.yournote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortaza.yournote.R;
import com.nortaza.yournote.model.CheckListNote;
import com.nortaza.yournote.presenter.CheckListNotePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each checklist item to an editable row. Edits and deletes of stored items go straight to
 * the database through a presenter that is opened and closed around every single call.
 */
public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.ViewHolderCheckList>{

    private List<CheckListNote> checkListNotes;
    private Context mContext;
    private ArrayList<String> arrayList;
    private ArrayList<String> newList;
    private int updateId;
    private String updateItem;
    public CheckListAdapter(List<CheckListNote> checkListNotes, Context mContext, ArrayList<String> arrayList, ArrayList<String> newList) {
        this.checkListNotes = checkListNotes;
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.newList = newList;
    }

    @Override
    public ViewHolderCheckList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checklist, parent, false);
        return new ViewHolderCheckList(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderCheckList holder, int position) {

        final CheckListNote note = checkListNotes.get(position);
        holder.textView.setText(note.getCheckList());
        holder.textView.setVisibility(View.GONE);
        // the item's database id is kept as the edit text's view id
        holder.updateEditText.setId((int)note.getId());
        // The watcher of the holder's last bind goes first, so setText writes nothing back and an
        // edit runs one watcher.
        holder.updateEditText.removeTextChangedListener(holder.watcher);
        holder.updateEditText.setText(note.getCheckList());
        holder.updateEditText.setVisibility(View.VISIBLE);
        System.out.println("real id existing :: " + note.getId());


        // The watcher reads the id from the view when an edit happens, not from the note captured
        // here, so it follows whatever id the holder carries at that moment.
        holder.updateEditText.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("beforetextchanged:: " + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("onTextChanged:: " + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // These two fields hold the last edit made in any row. getUpdateId and getUpdateItem
                // expose them.
                updateId = holder.updateEditText.getId();
                updateItem = editable.toString();
                // The bound item keeps the edited text, so a later rebind does not restore the old one.
                checkListNotes.get(holder.getAdapterPosition()).setCheckList(updateItem);
                System.out.println("aftertext changed:: " + updateItem);

                // Stored rows are written back at once. A row with id 0 is not stored yet, so its
                // edit goes to the lists that the screen saves.
                if (holder.updateEditText.getId() > 0) {
                    // Every keystroke opens, updates and closes its own presenter, so no
                    // connection stays open between edits.
                    CheckListNotePresenterImpl checkListNotePresenter = new CheckListNotePresenterImpl(mContext);
                    checkListNotePresenter.open();
                    checkListNotePresenter.updateCheckListNotesById(holder.updateEditText.getId(), updateItem);
                    checkListNotePresenter.close();
                } else {
                    // New rows come last, so a row stands as far from the end of each list.
                    int fromEnd = checkListNotes.size() - holder.getAdapterPosition();
                    arrayList.set(arrayList.size() - fromEnd, updateItem);
                    newList.set(newList.size() - fromEnd, updateItem);
                }
            }
        });

        holder.deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckListNotePresenterImpl checkListPresenter = new CheckListNotePresenterImpl(mContext);

                checkListPresenter.open();
                // The row is deleted by the note's own id, then removed from the list at the
                // position captured when this holder was bound.
                checkListPresenter.deleteCheckListNotesById(note.getId());
                checkListPresenter.close();
                if (note.getId() == 0) {
                    // A row not stored yet leaves the lists that the screen saves.
                    int fromEnd = checkListNotes.size() - position;
                    arrayList.remove(arrayList.size() - fromEnd);
                    newList.remove(newList.size() - fromEnd);
                }

                checkListNotes.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();

                Toast.makeText(mContext, "Value:: "+note.getId() + "item:: "+note.getCheckList(), Toast.LENGTH_SHORT).show();

            }
        });



    }

    @Override
    public int getItemCount() {
        return checkListNotes.size();
    }

    public static class ViewHolderCheckList extends RecyclerView.ViewHolder {

        private TextView textView;
        private CheckBox checkBox;
        private ImageView deleteItem;
        private EditText updateEditText;
        private TextWatcher watcher;
        public ViewHolderCheckList(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.checklistTitle);
            checkBox = itemView.findViewById(R.id.checkboxCheckList);
            deleteItem = itemView.findViewById(R.id.deleteItem);
            updateEditText = itemView.findViewById(R.id.updateEditText);
        }
    }

    /**
     * This is 0 until some row has been edited.
     */
    public int getUpdateId(){
        return updateId;
    }
    /**
     * This is null until some row has been edited.
     */
    public String getUpdateItem(){
        return updateItem;
    }
}
