/*
 * The view sets up a RecyclerView whose adapter shares the messages and messagesPendingRemoval
 * lists with this fragment, and the fragment changes those lists in place before notifying the
 * adapter. While started, a receiver refreshes the list from the database on any message change
 * broadcast and updates the status label on connection changes. A swipe adds the message to the
 * pending list and posts a delayed deletion on the main thread. undoRemove cancels that deletion,
 * and destroying the view cancels every deletion still queued.
 */
package pl.prirelia.messenger.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.adapter.MessageAdapter;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.ws.NotificationController;
import pl.prirelia.messenger.service.NetisXmppService;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.sqlite.MessageDataSource;
import pl.prirelia.messenger.utils.DialogController;

/**
 * The Messages screen: the stored root messages, newest first, kept in step with the database
 * broadcasts, with the connection state above them and buttons to send a new message. A row swiped
 * away waits for its Undo button a few seconds before it is deleted.
 */
public class MessageFragment extends Fragment {

    /**
     * Milliseconds a swiped row waits before its deletion runs: 3 seconds.
     */
    static final long PENDING_REMOVAL_TIMEOUT = 3000;

    TextView connectionStatusTextView;
    FloatingActionMenu floatingActionMenu;
    FloatingActionButton floatingActionButtonInfoMessage;
    FloatingActionButton floatingActionButtonQuestionMessage;
    FloatingActionButton floatingActionButtonQuestionWithRejectionMessage;

    /**
     * Released in onDestroyView, after the pending deletions are cancelled.
     */
    private Unbinder unbinder;
    /**
     * Filled in place by refreshMessages, so the adapter keeps the same list object.
     */
    private final List<IModel> messages = new ArrayList<>();
    private final List<IModel> messagesPendingRemoval = new ArrayList<>();
    /**
     * One queued deletion per message, looked up through IModel's equals and hashCode.
     */
    private final Map<IModel, Runnable> pendingRunnables = new HashMap<>();
    /**
     * Bound to the main looper, so deletions run on the UI thread, where the lists and adapter are
     * also changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MessageAdapter adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns when the fragment has no view, since both updates touch its widgets.
            if (getView() == null) {
                return;
            }
            if (NetisXmppService.CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                showConnectionState();
            } else {
                refreshMessages();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.message_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageAdapter(getContext(), messages, messagesPendingRemoval, this);
        recyclerView.setAdapter(adapter);
        // Swipes left or right start removal; dragging is off, with no drag directions and onMove
        // refusing every move.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position indexes messages directly, because that list is the
                // adapter's data.
                pendingRemoval(messages.get(viewHolder.getAdapterPosition()));
            }
        }).attachToRecyclerView(recyclerView);

        floatingActionButtonInfoMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button closes the menu with its animation before opening the dialog for its
                // kind of message.
                floatingActionMenu.close(true);
                DialogController.getInstance().showSendNewInfoMessage(getActivity());
            }
        });
        floatingActionButtonQuestionMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                DialogController.getInstance().showSendNewQuestionMessage(getActivity());
            }
        });
        floatingActionButtonQuestionWithRejectionMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                DialogController.getInstance().showSendNewQuestionWtihRejectionMessage(getActivity());
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageDataSource.NEW_MESSAGE_SQL);
        filter.addAction(MessageDataSource.UPDATE_MESSAGE_SQL);
        filter.addAction(MessageDataSource.DELETE_MESSAGE_SQL);
        filter.addAction(NetisXmppService.CONNECTION_STATE_CHANGED);
        AppController.getInstance().registerReceiver(receiver, filter);
        // Reloads on each start, because changes broadcast while the fragment was stopped were not
        // received.
        refreshMessages();
        showConnectionState();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppController.getInstance().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels queued deletions so none runs against a destroyed view; those messages stay in
        // the database.
        for (Runnable runnable : pendingRunnables.values()) {
            handler.removeCallbacks(runnable);
        }
        unbinder.unbind();
    }

    private void refreshMessages() {
        messages.clear();
        messages.addAll(DatabaseController.getInstance().getAllRootMessages());
        adapter.notifyDataSetChanged();
    }

    private void showConnectionState() {
        // The label shows the toString of the state stored by the service.
        connectionStatusTextView.setText(NetisXmppService.getState().toString());
    }

    public void acceptMessage(IModel message) {
        // The message must be a KasnetMessage, or the cast throws ClassCastException.
        NotificationController.getInstance().sendConfirmationMessage((KasnetMessage) message);
    }

    public void declineMessage(IModel message) {
        NotificationController.getInstance().sendRejectionMessage((KasnetMessage) message);
    }

    /**
     * Marks a swiped row: the adapter shows only its Undo button until the row is deleted.
     */
    private void pendingRemoval(final IModel message) {
        // A row swiped again while it is pending gets no second timer, but it is still redrawn
        // below.
        if (!messagesPendingRemoval.contains(message)) {
            messagesPendingRemoval.add(message);
            Runnable removal = new Runnable() {
                @Override
                public void run() {
                    // Clears the bookkeeping, deletes the row from the database, then looks the
                    // message up again, since a refresh may have moved it. A message queued at
                    // position 2 is removed from position 3 if a new message arrived first, and is
                    // not removed at all if it is already gone.
                    pendingRunnables.remove(message);
                    messagesPendingRemoval.remove(message);
                    DatabaseController.getInstance().deleteMessage((KasnetMessage) message);
                    int position = messages.indexOf(message);
                    if (position >= 0) {
                        messages.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                }
            };
            pendingRunnables.put(message, removal);
            handler.postDelayed(removal, PENDING_REMOVAL_TIMEOUT);
        }
        // Redraws the row in place, which also brings it back from the swiped-out position.
        adapter.notifyItemChanged(messages.indexOf(message));
    }

    public void undoRemove(IModel message) {
        // Null when the deletion already ran or none was queued.
        Runnable removal = pendingRunnables.remove(message);
        if (removal != null) {
            handler.removeCallbacks(removal);
        }
        messagesPendingRemoval.remove(message);
        // Redraws the row with its content instead of the Undo button.
        adapter.notifyItemChanged(messages.indexOf(message));
    }
}
