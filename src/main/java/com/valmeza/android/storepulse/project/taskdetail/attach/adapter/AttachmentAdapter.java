/*
 * Binds each attachment's name into a one-line list row and passes taps to an optional
 * AttachmentCallback. The adapter stores the list it is given rather than building its own. A tap
 * reports the position plus one with isCamera false, which fits the callback's rule that n > 0 is
 * a tap on the n-th attachment.
 */
package com.valmeza.android.storepulse.project.taskdetail.attach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.storepulse.model.pulse.Attachment;
import com.valmeza.android.storepulse.project.taskdetail.attach.AttachmentActions;

import java.util.ArrayList;

/**
 * Lists a task's attachments by name; a tap reports the attachment's place (1-based) to the
 * callback.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder> {

    private final Context context;
    private final ArrayList<Attachment> attachments;
    /**
     * This field may stay null, and taps are dropped until setAttachmentCallback is called.
     */
    private AttachmentActions.AttachmentCallback attachmentCallback;

    public AttachmentAdapter(Context context, ArrayList<Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    public void setAttachmentCallback(AttachmentActions.AttachmentCallback attachmentCallback) {
        this.attachmentCallback = attachmentCallback;
    }

    @NonNull
    @Override
    public AttachmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttachmentHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentHolder holder, int position) {
        holder.nameView.setText(attachments.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list, since size is called on it directly.
        return attachments.size();
    }

    class AttachmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameView;

        AttachmentHolder(View itemView) {
            super(itemView);
            // text1 is the TextView id inside android.R.layout.simple_list_item_1.
            nameView = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (attachmentCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The +1 shift keeps taps apart from 0 (add a file) and -1 (add a link). The first
                // attachment is reported as 1, and the third as 3.
                attachmentCallback.onAttachmentAction(getAdapterPosition() + 1, false);
            }
        }
    }
}
