/*
 * Binds the attachment row of the task form. The attach and camera buttons follow the config's
 * showAttach flag and a global gallery setting. The list shows TaskManager's shared attachments,
 * not anything stored on the item. Button clicks go to the AttachmentCallback taken from the bound
 * AttachmentItem.
 */
package com.valmeza.android.storepulse.project.taskview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.views.AttachmentButton;
import com.valmeza.android.storepulse.data.GlobalData;
import com.valmeza.android.storepulse.project.taskform.AttachmentItem;
import com.valmeza.android.storepulse.project.taskform.TaskItem;
import com.valmeza.android.storepulse.project.taskform.TaskManager;
import com.valmeza.android.storepulse.project.taskdetail.attach.AttachmentActions;
import com.valmeza.android.storepulse.project.taskdetail.attach.adapter.AttachmentAdapter;
import com.valmeza.android.storepulse.project.ui.DividerDecoration;
import com.valmeza.android.storepulse.util.AppUtils;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

public class AttachmentViewHolder extends BaseViewHolder implements AttachmentButton.ClickListener {

    /**
     * Stays null until a bind receives an AttachmentItem. Clicks before that are dropped by the
     * null check in onButtonClick.
     */
    private AttachmentActions.AttachmentCallback attachmentListener;
    private AttachmentButton attachButton;
    private RecyclerView recyclerView;

    public AttachmentViewHolder(final View itemView) {
        super(itemView);
        attachButton = itemView.findViewById(R.id.attachBtn);
        recyclerView = itemView.findViewById(R.id.attachList);
        // The layout manager and divider are set once per holder here. Setting them in bind would
        // stack one decoration per rebind.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(itemView.getContext(),R.drawable.bg_diver));
        attachButton.setClickListener(this);
    }

    @Override
    public void bind(TaskItem model) {
        super.bind(model);
        // A model of any other type leaves the views as they were from the previous bind.
        if(model instanceof AttachmentItem) {
            AttachmentItem attachmentItem= (AttachmentItem) model;
            attachmentListener = attachmentItem.getAttachmentCallback();
            // Holders are reused, so the list is hidden first and shown again only when
            // attachments exist. Otherwise a row could keep showing an earlier list.
            recyclerView.setVisibility(View.GONE);
            if (model.getConfig().isShowAttach()) {
                attachButton.setAttachEnabled(true);
                // The camera is offered only while GALLERY_IN_ADD_TASK is false.
                attachButton.setCameraEnabled(!GlobalData.getInstance().getBoolean(GlobalData.GALLERY_IN_ADD_TASK));
            }else{
                // Both buttons are set explicitly in each branch, so a recycled holder never keeps
                // the previous state.
                attachButton.setAttachEnabled(false);
                attachButton.setCameraEnabled(false);
            }
            if (!AppUtils.isEmpty(TaskManager.getInstance().getAttachments())) {
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter gets a new ArrayList copied from TaskManager's collection. Later
                // changes to that collection do not reach it until the next bind.
                AttachmentAdapter adapter = new AttachmentAdapter(itemView.getContext(), new ArrayList<>(TaskManager.getInstance().getAttachments()));
                adapter.setAttachmentCallback(attachmentListener);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onButtonClick(View v, int buttonId) {

        if(attachmentListener!=null){
            // The first argument is -1 for the link button and 0 otherwise, and the second is true
            // only for the camera. For example, linkView gives (-1, false), cameraView gives (0,
            // true), and any other id gives (0, false).
            attachmentListener.onAttachmentAction(buttonId == R.id.linkView ? -1 : 0, buttonId == R.id.cameraView);
        }
    }
}
