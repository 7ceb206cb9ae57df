/*
 * A bottom bar with two swappable rows: a default row with edit and write-mail buttons, and an
 * edit row with mark-all-read, mark, move and delete. Edit switches to the edit row and then calls
 * the edit listener, write mail opens the compose screen for a new email, and move forwards to the
 * move listener. Mark, mark-all-read and delete clicks go straight to listeners set on those
 * buttons. showEditLayout reads the current folder type from the activity, so setFSMailActivity
 * must be called before the edit button is tapped.
 */
package com.sybefen.plugin.fsmail.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailActivity;
import com.sybefen.plugin.fsmail.activities.FSMailWriteEmailActivity;

public class UCFSMailBottomBar extends FrameLayout implements View.OnClickListener {

    LinearLayout defaultLayout;
    TextView editButton;
    TextView writeMailButton;

    LinearLayout editLayout;
    TextView markAllReadButton;
    TextView markButton;
    TextView moveButton;
    TextView deleteButton;

    /**
     * Mirrors which row is visible; only showDefaultLayout and showEditLayout change it, and
     * getIsDefaultLayout reports it.
     */
    boolean defaultLayoutShown = true;
    View.OnClickListener editListener;

    public UCFSMailBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public UCFSMailBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UCFSMailBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnEditListener(View.OnClickListener l) {
        editListener = l;
    }

    /**
     * Kept in a field rather than set on the button, because this bar handles move clicks itself
     * in onClick and forwards them from there.
     */
    View.OnClickListener moveListener;

    public void setOnMoveEmailsListener(View.OnClickListener l) {
        moveListener = l;
    }

    /**
     * These three setters attach the listener straight to the button, so this bar's onClick never
     * sees those clicks. The buttons exist once a constructor has run initView.
     */
    public void setOnMarkListener(View.OnClickListener l) {
        markButton.setOnClickListener(l);
    }

    public void setOnMarkAllReadListener(View.OnClickListener l) {
        markAllReadButton.setOnClickListener(l);
    }

    public void setOnDeleteListener(View.OnClickListener l) {
        deleteButton.setOnClickListener(l);
    }

    FSMailActivity activity;

    public void setFSMailActivity(FSMailActivity fsMailActivity) {
        activity = fsMailActivity;
    }

    private void initView(Context context) {
        // Inflates the layout with this FrameLayout as root, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.uc_fsmail_bottom_bar, this);

        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        editButton = (TextView) findViewById(R.id.tv_edit);
        writeMailButton = (TextView) findViewById(R.id.tv_write_mail);

        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        markAllReadButton = (TextView) findViewById(R.id.tv_mark_all_read);
        markButton = (TextView) findViewById(R.id.tv_mark);
        moveButton = (TextView) findViewById(R.id.tv_move);
        deleteButton = (TextView) findViewById(R.id.tv_delete);

        // Only edit, write mail and move route through onClick; the other buttons get their
        // listeners from the public setters.
        editButton.setOnClickListener(this);
        writeMailButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
    }


    boolean highlighted;

    /**
     * Only sets text colors: mark and move turn blue and delete takes the color_red resource when
     * highlighted, and all three turn gray otherwise. It does not enable or disable any button.
     */
    public void setHighlight(boolean highlighted) {
        this.highlighted = highlighted;
        int blueColor = getResources().getColor(R.color.color_blue_text);
        int orangeColor = getResources().getColor(R.color.color_red);
        int grayColor = getResources().getColor(R.color.gray_text);

        if (highlighted) {
            markButton.setTextColor(blueColor);
            moveButton.setTextColor(blueColor);
            deleteButton.setTextColor(orangeColor);
        } else {
            markButton.setTextColor(grayColor);
            moveButton.setTextColor(grayColor);
            deleteButton.setTextColor(grayColor);
        }
    }

    public boolean getIsDefaultLayout() {
        return defaultLayoutShown;
    }

    public void showDefaultLayout() {
        defaultLayoutShown = true;
        defaultLayout.setVisibility(VISIBLE);
        editLayout.setVisibility(GONE);
    }

    public void showEditLayout() {
        defaultLayoutShown = false;
        defaultLayout.setVisibility(GONE);
        editLayout.setVisibility(VISIBLE);

        int currentFolderType = activity.getCurFolderType();

        // folder types 5, 6 and 2 delete permanently
        if (currentFolderType == 5
                || currentFolderType == 6
                || currentFolderType == 2) {
            deleteButton.setText(getResources().getString(R.string.delete_permanent));
        } else {
            deleteButton.setText(getResources().getString(R.string.delete));
        }

        // Types 4 and 2 hide mark-all-read, move and mark with INVISIBLE, which keeps their layout
        // space. For example, type 2 gets both the permanent-delete label and the hidden buttons,
        // while type 5 gets the permanent label with all buttons visible.
        if (currentFolderType == 4 || currentFolderType == 2) {
            markAllReadButton.setVisibility(View.INVISIBLE);
            moveButton.setVisibility(View.INVISIBLE);
            markButton.setVisibility(View.INVISIBLE);
        } else {
            markAllReadButton.setVisibility(View.VISIBLE);
            moveButton.setVisibility(View.VISIBLE);
            markButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the label chosen by showEditLayout until that method runs again.
     */
    public void setDeleteBtnText(String dText) {
        deleteButton.setText(dText);
    }

    /**
     * INVISIBLE keeps the button's space in the row.
     */
    public void hideEditButton() {
        editButton.setVisibility(View.INVISIBLE);
    }

    public void showEditButton() {
        editButton.setVisibility(View.VISIBLE);
    }

    private void openWriteEmail() {
        // Starts compose with the write_new_email string and TYPE_NEW, passing null for the last
        // two arguments.
        FSMailWriteEmailActivity.startActivity(getContext(), getResources().getString(R.string.write_new_email), FSMailWriteEmailActivity.TYPE_NEW, null, null);
    }

    @Override
    public void onClick(View v) {
        // The edit row is shown before the listener runs, so the listener already sees
        // getIsDefaultLayout() return false.
        if (v == editButton) {
            showEditLayout();
            if (editListener != null) {
                editListener.onClick(v);
            }
        } else if (v == writeMailButton) {
            openWriteEmail();
        } else if (v == moveButton) {
            if (moveListener != null) {
                moveListener.onClick(v);
            }
        }
    }
}
