/*
 * Binds KasnetMessage items to RecyclerView rows: header texts, a coloured rounded avatar with two
 * initials, a key/value table built from the message's list of maps, accept/decline buttons for
 * questions, and an undo state for messages pending removal. onBindViewHolder hands each row to
 * createMessage. createMessage asks DatabaseController for messages that reference the bound one,
 * and the first of those can decide the button state in place of the question itself. The
 * ViewHolder owns the row's views and forwards button clicks to the MessageFragment it receives on
 * each bind. It also records whether a table is inserted, so a recycled row drops the old table
 * before adding a new one.
 */
package pl.prirelia.messenger.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.fragment.MessageFragment;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.MessageStatus;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.utils.BeanCreator;

/**
 * Items are cast to KasnetMessage while binding, so every element of messages must be that type or
 * binding throws ClassCastException.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private static final String TAG = "MessageAdapter";

    private Context mContext;
    /**
     * Held by reference: its size is the item count and adapter positions index straight into it,
     * so any change to it needs the matching RecyclerView notify call before the next layout.
     */
    private List<IModel> messages;
    /**
     * Rows whose message is in this list are drawn in the undo state; membership uses contains, so
     * the message's equals decides the match.
     */
    private List<IModel> messagesPendingRemoval;
    /**
     * Overwritten with each newly inflated row in onCreateViewHolder; setMessageArray,
     * setStringHashTable, setStringHashTableOld and createTextView search this view, not the
     * holder being bound.
     */
    private View itemView;
    /**
     * Handed to every holder on bind; it receives accept, decline and undo actions.
     */
    private MessageFragment messageFragment;
    /**
     * Captured when the adapter is attached to a RecyclerView.
     */
    RecyclerView mRecyclerView;

    /**
     * Stores references only, so later edits the caller makes to either list show up on the next
     * bind without reconstructing the adapter.
     */
    public MessageAdapter(Context context, List<IModel> messages, List<IModel> messagesPendingRemoval, MessageFragment messageFragment) {
        mContext = context;
        this.messages = messages;
        this.messageFragment = messageFragment;
        this.messagesPendingRemoval = messagesPendingRemoval;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's root params are resolved against it.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_item, parent, false);

        // Return a new holder instance
        return new ViewHolder(itemView);
    }

    /**
     * Holders are reused, so createMessage has to reset every piece of per-row state (texts,
     * table, buttons, background, undo listener) on each call.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        createMessage(holder, position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private void createMessage(final ViewHolder holder, int position) {
        // The message is final so the undo listener below can capture the instance bound now.
        final KasnetMessage message = (KasnetMessage) messages.get(position);
        // The holder's accept and decline listeners are created once and read the stored message
        // and fragment at click time, so both must be set before the row can be clicked.
        holder.setMessage(message);
        holder.setmMessageFragment(messageFragment);

        holder.getClientTextView().setText(message.getClientId());
        holder.getTitleTextView().setText(message.getTitle());
        holder.getTimeTextView().setText(BeanCreator.dateToString(message.getCreationTime()));
        holder.getTextTextView().setText(message.getMessage());

        // The table is rebuilt before the buttons are styled; addDynamicView keeps the button
        // container after the table in the layout.
        setMessageArray(message.getMessageArray(), holder, position);

        // Queried on every bind; the result may be null or empty, and both cases are treated alike
        // below.
        List<IModel> messagesWithRefMessageId = DatabaseController.getInstance().getMessagesWithRefMessageId(message.getMessageId());

        // Only questions get buttons; every other type hides both accept and decline.
        if (message.getType() == MessageType.Question) {
            // With no referencing message, each status branch passes the question itself to
            // createMessageButtons, which makes the per-status choice.
            if (messagesWithRefMessageId == null || messagesWithRefMessageId.isEmpty()) {
                if (message.getStatus() == MessageStatus.CONFIRMED) {
                    createMessageButtons(holder, message);
                }
                if (message.getStatus() == MessageStatus.DECLINED) {
                    createMessageButtons(holder, message);
                } else {
                    createMessageButtons(holder, message);
                }
            } else {
                // Only the first referencing message counts. If it is a Confirmation or Rejection,
                // its own status and type pick the buttons and its client id goes into the label.
                // Example: a Confirmation with status DEFAULT from client "AB12" gives a disabled
                // accept button reading "<confirmed text>: AB12".
                KasnetMessage confirmMessage = (KasnetMessage) messagesWithRefMessageId.get(0);
                if (confirmMessage.getType() == MessageType.Confirmation) {
                    createMessageButtons(holder, confirmMessage);
                } else if (confirmMessage.getType() == MessageType.Rejection) {
                    createMessageButtons(holder, confirmMessage);
                } else {
                    // A first referencing message of any other type is ignored, and the question's
                    // status decides as in the empty case.
                    if (message.getStatus() == MessageStatus.CONFIRMED) {
                        createMessageButtons(holder, message);
                    }
                    if (message.getStatus() == MessageStatus.DECLINED) {
                        createMessageButtons(holder, message);
                    } else {
                        createMessageButtons(holder, message);
                    }
                }
            }
        } else {
            // Hiding is needed because a recycled row may still show the buttons of a question
            // bound before.
            hideMessageButtons(holder);
        }

        // MATERIAL maps a key to a colour from a fixed palette, so one client keeps the same
        // avatar colour on every bind.
        ColorGenerator generator = ColorGenerator.MATERIAL;

        // generate color based on a key (same key returns the same color), useful for list/grid views
        TextDrawable.IBuilder builder = TextDrawable.builder()
                .beginConfig()
                .endConfig()
                .roundRect(100);

        // The colour key is the client id, or the message text when the id is null; if both are
        // null the colour stays 0.
        int color = 0;
        if (message.getClientId() != null) {
            color = generator.getColor(message.getClientId());
        } else if (message.getMessage() != null) {
            color = generator.getColor(message.getMessage());
        }

        // Initials are the first two characters of the client id when it has at least two,
        // otherwise of the message text, otherwise empty. Example: "AB12" gives "AB", while a
        // one-character id "A" falls through to the text, so "Hello" gives "He".
        String clientIdPrefix = "";

        if (message.getClientId() != null && message.getClientId().length() > 1) {
            clientIdPrefix = message.getClientId().substring(0, 2);
        } else if (message.getMessage() != null && message.getMessage().length() > 1) {
            clientIdPrefix = message.getMessage().substring(0, 2);
        }

        // The same builder config yields a rounded rectangle with the chosen initials and colour
        // for every row.
        TextDrawable imageDrawable = builder.build(clientIdPrefix, color);

        holder.getImage().setImageDrawable(imageDrawable);

        if (messagesPendingRemoval.contains(message)) {
            /**
             * A message is marked for removal. Show different background color. and
             * show undo option
             */
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            // Both branches set background, content visibility, undo visibility and the undo
            // listener, so a reused row never keeps the other state.
            holder.getMessageLayout().setVisibility(View.GONE);
            holder.undoButton.setVisibility(View.VISIBLE);
            // The listener captures this bind's message, so undo reaches the item currently shown
            // even after later binds of other rows.
            holder.undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // user wants to undelete the message
                    messageFragment.undoRemove(message);
                }
            });
        } else {
            /**
             * Reloads the normal layout
             */
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.feed_item_border));
            holder.getMessageLayout().setVisibility(View.VISIBLE);
            holder.undoButton.setVisibility(View.GONE);
            // Dropping the listener keeps a reused row from undoing a message it no longer shows.
            holder.undoButton.setOnClickListener(null);
        }
    }

    /**
     * Only the two buttons are hidden; their container layout stays visible.
     */
    private void hideMessageButtons(ViewHolder holder) {
        holder.getButtonAccept().setVisibility(View.GONE);
        holder.getButtonDecline().setVisibility(View.GONE);
    }

    /**
     * Styles the buttons from the holder's stored message status. DEFAULT shows both buttons, and
     * CONFIRMED or DECLINED show the matching one alone. IGNORED and any other value only print
     * the status and leave the buttons as they were.
     */
    private void createMessageButtonsOld(ViewHolder holder) {
        int status = ((KasnetMessage) holder.getMessage()).getStatus();
        switch (status) {
            case MessageStatus.DEFAULT:
                holder.getButtonAccept().setTextColor(mContext.getResources().getColor(R.color.button_color_default));
                holder.getButtonAccept().setText(R.string.button_text_confirm);
                holder.getButtonAccept().setVisibility(View.VISIBLE);

                holder.getButtonDecline().setTextColor(mContext.getResources().getColor(R.color.button_color_default));
                holder.getButtonDecline().setText(R.string.button_text_decline);
                holder.getButtonDecline().setVisibility(View.VISIBLE);
                break;
            case MessageStatus.CONFIRMED:
                holder.getButtonAccept().setTextColor(mContext.getResources().getColor(R.color.button_color_confirmed));
                holder.getButtonAccept().setText(R.string.button_text_confirmed);
                holder.getButtonAccept().setVisibility(View.VISIBLE);
                holder.getButtonDecline().setVisibility(View.GONE);
                break;
            case MessageStatus.DECLINED:
                holder.getButtonDecline().setTextColor(mContext.getResources().getColor(R.color.button_color_declined));
                holder.getButtonDecline().setText(R.string.button_text_declined);
                holder.getButtonDecline().setVisibility(View.VISIBLE);
                holder.getButtonAccept().setVisibility(View.GONE);
                break;
            case MessageStatus.IGNORED:
                System.out.println("MessageStatus: " + status);
                break;
            default:
                System.out.println("MessageStatus: " + status);
                break;
        }
    }

    /**
     * Decides the button look from status. DEFAULT and IGNORED defer to the message type; CONFIRMED
     * shows confirmed, DECLINED rejected, OBSOLETE obsolete; any other value falls back to the
     * default confirm button.
     */
    private void createMessageButtons(ViewHolder holder, KasnetMessage message) {
        // Example of the type fallback: a Rejection whose status is IGNORED still renders as the
        // disabled declined button, while a Question with status DEFAULT gets the enabled confirm
        // button.
        if (message.getStatus() == MessageStatus.DEFAULT || message.getStatus() == MessageStatus.IGNORED) {
            if (message.getType() == MessageType.Confirmation) {
                createConfirmedButtons(holder, message);
            } else if (message.getType() == MessageType.Rejection) {
                createRejectedButtons(holder, message);
            } else {
                createDefaultButtons(holder, message);
            }
        } else if (message.getStatus() == MessageStatus.CONFIRMED) {
            createConfirmedButtons(holder, message);
        } else if (message.getStatus() == MessageStatus.DECLINED) {
            createRejectedButtons(holder, message);
        } else if (message.getStatus() == MessageStatus.OBSOLETE) {
            createObsoleteButtons(holder, message);
        } else {
            createDefaultButtons(holder, message);
        }
    }

    /**
     * Only a confirm action is offered, because decline is hidden. setEnabled(true) matters on
     * reused rows, where the confirmed state or an earlier click left the shared accept button
     * disabled.
     */
    private void createDefaultButtons(ViewHolder holder, KasnetMessage message) {
        holder.getButtonAccept().setTextColor(mContext.getResources().getColor(R.color.button_color_confirmed));
        holder.getButtonAccept().setText(R.string.button_text_confirm);
        holder.getButtonAccept().setVisibility(View.VISIBLE);
        holder.getButtonAccept().setEnabled(true);
        holder.getButtonDecline().setVisibility(View.GONE);
    }

    /**
     * Disabled accept button used as a status label. With a message, the text is the confirmed
     * string, ": " and that message's client id, read through AppController resources. With null,
     * only the string is shown.
     */
    private void createConfirmedButtons(ViewHolder holder, KasnetMessage message) {
        holder.getButtonAccept().setTextColor(mContext.getResources().getColor(R.color.button_color_confirmed));
        if (message != null) {
            holder.getButtonAccept().setText(AppController.getInstance().getResources().getString(R.string.button_text_confirmed) + ": " + message.getClientId());
        } else {
            holder.getButtonAccept().setText(R.string.button_text_confirmed);
        }
        // Disabling keeps the accept listener from firing for a question that is already answered.
        holder.getButtonAccept().setEnabled(false);
        holder.getButtonAccept().setVisibility(View.VISIBLE);
        holder.getButtonDecline().setVisibility(View.GONE);
    }

    /**
     * Mirror of createConfirmedButtons on the decline button: a disabled label built from the
     * declined string and the client id, with accept hidden.
     */
    private void createRejectedButtons(ViewHolder holder, KasnetMessage message) {
        holder.getButtonDecline().setTextColor(mContext.getResources().getColor(R.color.button_color_declined));
        if (message != null) {
            holder.getButtonDecline().setText(AppController.getInstance().getResources().getString(R.string.button_text_declined) + ": " + message.getClientId());
        } else {
            holder.getButtonDecline().setText(R.string.button_text_declined);
        }
        holder.getButtonDecline().setEnabled(false);
        holder.getButtonDecline().setVisibility(View.VISIBLE);
        holder.getButtonAccept().setVisibility(View.GONE);
    }

    /**
     * The decline button is reused as a disabled label showing the obsolete text, so an obsolete
     * question offers neither action.
     */
    private void createObsoleteButtons(ViewHolder holder, KasnetMessage message) {
        holder.getButtonDecline().setTextColor(mContext.getResources().getColor(R.color.button_color_obsolete));
        holder.getButtonDecline().setText(R.string.button_text_obsolete);
        holder.getButtonDecline().setEnabled(false);
        holder.getButtonDecline().setVisibility(View.VISIBLE);
        holder.getButtonAccept().setVisibility(View.GONE);
    }

    /**
     * Clears then refills the message layout of the most recently inflated row. findViewWithTag
     * returns a single view, so each call removes at most one DYNAMIC row, and then one row per
     * map entry is appended via createLinearLayut.
     */
    private void setStringHashTableOld(Map<String, String> stringMap, ViewHolder holder, int position) {

        LinearLayout linearLayoutMessage = (LinearLayout) itemView.findViewById(R.id.message_layout);

        View linearLayoutDynamic = linearLayoutMessage.findViewWithTag("DYNAMIC");

        if (stringMap == null || stringMap.isEmpty()) {
            if (linearLayoutDynamic != null) {
                linearLayoutMessage.removeView(linearLayoutDynamic);
            }
        } else {
            if (linearLayoutDynamic != null) {
                linearLayoutMessage.removeView(linearLayoutDynamic);
            }

            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                createLinearLayut(key, value, linearLayoutMessage);
            }
        }
    }

    /**
     * Same holder-driven replacement as setMessageArray, but for one flat map: any table the
     * holder shows is removed, and when the map has entries a new table from
     * getDynamicLinearLayut(Map) is inserted.
     */
    private void setStringHashTable(Map<String, String> stringMap, ViewHolder holder, int position) {

        LinearLayout linearLayoutMessage = (LinearLayout) itemView.findViewById(R.id.message_layout);

        View linearLayoutDynamic = linearLayoutMessage.findViewWithTag("DYNAMIC");

        if (stringMap == null || stringMap.isEmpty()) {
            if (holder.displaysDynamicView()) {
                holder.removeDynamicView();
            }
        } else {
            if (holder.displaysDynamicView()) {
                holder.removeDynamicView();
            }

            // After the removal above the flag is false, so this branch runs whenever the map is
            // non-empty; that relies on removeDynamicView resetting viewAdded.
            if (!holder.displaysDynamicView()) {
                linearLayoutDynamic = getDynamicLinearLayut(stringMap);
                holder.addDynamicView(linearLayoutDynamic);
            }
        }
    }

    /**
     * Appends one horizontal key/value row, tagged DYNAMIC so setStringHashTableOld can find it
     * later. Both columns are MATCH_PARENT with weight 1, so on a row W wide each first measures
     * W, the shortfall W−2W=−W is shared 1:1, and each ends at W/2.
     */
    private void createLinearLayut(String keyText, String valueText, LinearLayout parentLinearLayout) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // This weight only matters against any weighted siblings in the parent layout.
        layoutParams.weight = 2;

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setTag("DYNAMIC");
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParamsText1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText1.weight = 1;

        // first column
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(layoutParamsText1);
        textView.setText(keyText);
        linearLayout.addView(textView);

        // second column
        TextView textViewValue = new TextView(mContext);

        LinearLayout.LayoutParams layoutParamsText2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText2.weight = 1;
        layoutParamsText2.gravity = Gravity.END;

        textViewValue.setLayoutParams(layoutParamsText2);
        textViewValue.setText(valueText);
        linearLayout.addView(textViewValue);

        parentLinearLayout.addView(linearLayout);
        // invalidate asks for a redraw of the parent after the child was added.
        parentLinearLayout.invalidate();
    }

    /**
     * Uses the system display density rather than the context's. Example: at density 2.75, 16 dp
     * gives 44 px, and 10 dp gives 27 px because the cast truncates 27.5.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * (displayMetrics.density));
    }

    /**
     * Builds a detached vertical container with one two-column row per entry, in the map's
     * iteration order; the caller attaches it, and an empty map yields an empty container.
     */
    private LinearLayout getDynamicLinearLayut(Map<String, String> stringMap) {
        LinearLayout parentLinearLayout = new LinearLayout(mContext);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        parentLinearLayout.setLayoutParams(layoutParams);

        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            String keyText = entry.getKey();
            String valueText = entry.getValue();

            LinearLayout.LayoutParams layoutParamsMain = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsMain.weight = 2;

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setTag("DYNAMIC");
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParamsMain);

            // getDimension returns pixels for the current density; the cast truncates, and the
            // value pads both sides of both columns.
            int dimen = (int) AppController.getInstance().getResources().getDimension(R.dimen.dynamic_item_margin);
            int dimenRight = dimen;

            // first column
            LinearLayout.LayoutParams layoutParamsText1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsText1.weight = 1;
            // In a horizontal LinearLayout, layout gravity only acts on the vertical axis, so the
            // right alignment of the key comes from the TextView's own gravity set below.
            layoutParamsText1.gravity = Gravity.RIGHT;

            TextView textView = new TextView(mContext);
            textView.setLayoutParams(layoutParamsText1);
            textView.setText(keyText);
            textView.setGravity(Gravity.RIGHT); // force right alignment
            textView.setPadding(dimen, 0, dimen, 0);

            linearLayout.addView(textView);

            // second column
            TextView textViewValue = new TextView(mContext);

            LinearLayout.LayoutParams layoutParamsText2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsText2.weight = 1;
            layoutParamsText2.gravity = Gravity.END;

            textViewValue.setLayoutParams(layoutParamsText2);
            textViewValue.setText(valueText);
            textViewValue.setPadding(dimenRight, 0, dimen, 0);

            linearLayout.addView(textViewValue);

            parentLinearLayout.addView(linearLayout);
        }

        return parentLinearLayout;
    }

    /**
     * Flattens a list of maps into one vertical container: rows follow list order and then each
     * map's order. Example: [{A=1, B=2}, {C=3}] gives the rows A|1, B|2, C|3. An empty list or
     * empty maps give an empty container.
     */
    private LinearLayout getDynamicLinearLayut(ArrayList<LinkedHashMap<String, String>> stringArrayList) {
        LinearLayout parentLinearLayout = new LinearLayout(mContext);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParamsParent.gravity = Gravity.CENTER;
        parentLinearLayout.setLayoutParams(layoutParamsParent);

        // Elements are typed as HashMap here, but entrySet still dispatches to LinkedHashMap, so
        // insertion order is kept.
        for (HashMap<String, String> stringMap : stringArrayList) {

            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                String keyText = entry.getKey();
                String valueText = entry.getValue();

                //  * two columns
                LinearLayout.LayoutParams layoutParamsMain = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsMain.weight = 2;

                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setTag("DYNAMIC");
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(layoutParamsMain);

                // Read once per row; both columns get this value as left and right padding.
                int dimen = (int) AppController.getInstance().getResources().getDimension(R.dimen.dynamic_item_margin);
                int dimenRight = dimen;

                // first column
                LinearLayout.LayoutParams layoutParamsText1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsText1.weight = 1;
                layoutParamsText1.gravity = Gravity.END;

                TextView textView = new TextView(mContext);
                textView.setLayoutParams(layoutParamsText1);
                textView.setText(keyText);
                textView.setGravity(Gravity.END); // force end alignment
                textView.setPadding(dimen, 0, dimen, 0);

                // set message layout
                textView.setTextColor(mContext.getResources().getColor(R.color.feed_item_dynamic_message));
                // COMPLEX_UNIT_PX is used because getDimension already returns scaled pixels;
                // passing that value as sp would scale it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.feed_item_dynamic_message));

                linearLayout.addView(textView);

                // second column
                TextView textViewValue = new TextView(mContext);

                LinearLayout.LayoutParams layoutParamsText2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsText2.weight = 1;
                layoutParamsText2.gravity = Gravity.END;

                textViewValue.setLayoutParams(layoutParamsText2);
                textViewValue.setText(valueText);
                textViewValue.setPadding(dimenRight, 0, dimen, 0);
                textViewValue.setTextColor(mContext.getResources().getColor(R.color.feed_item_dynamic_message));
                textViewValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.feed_item_dynamic_message));

                linearLayout.addView(textViewValue);

                parentLinearLayout.addView(linearLayout);
                // * eof two columns
            }


        }

        return parentLinearLayout;
    }

    /**
     * Appends a full-width TextView showing text1 to the message layout of the most recently
     * inflated row, then requests a redraw.
     */
    private void createTextView(String text1, String text2) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(text1);

        LinearLayout linearLayoutMessage = (LinearLayout) itemView.findViewById(R.id.message_layout);
        linearLayoutMessage.addView(textView);
        linearLayoutMessage.refreshDrawableState();
        linearLayoutMessage.invalidate();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps the RecyclerView the adapter is attached to.
        this.mRecyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Replaces the holder's table with one built from the message's list of maps, or only removes
     * it when the list is null or empty. Removal follows the holder's own flag, so each recycled
     * row clears just its own table.
     */
    private void setMessageArray(ArrayList<LinkedHashMap<String, String>> stringArrayList, ViewHolder holder, int position) {
        LinearLayout linearLayoutMessage = (LinearLayout) itemView.findViewById(R.id.message_layout);

        View linearLayoutDynamic = linearLayoutMessage.findViewWithTag("DYNAMIC");

        if (stringArrayList == null || stringArrayList.isEmpty()) {
            if (holder.displaysDynamicView()) {
                holder.removeDynamicView();
            }
        } else {
            if (holder.displaysDynamicView()) {
                holder.removeDynamicView();
            }

            // Always true after the removal above, so a non-empty list always gets a freshly built
            // table.
            if (!holder.displaysDynamicView()) {
                linearLayoutDynamic = getDynamicLinearLayut(stringArrayList);
                holder.addDynamicView(linearLayoutDynamic);
            }
        }
    }

    /**
     * Looks up the row's views and wires both button listeners once per holder. The message, the
     * fragment and the inserted table change through setters on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private final TextView clientTextView;
        private final TextView titleTextView;
        private final TextView timeTextView;
        private final TextView textTextView;
        private final AppCompatButton buttonAccept;
        private final AppCompatButton buttonDecline;
        private final ImageView image;
        private final LinearLayout buttonsAcceptDeclineLayout;
        /**
         * Read by the click listeners when a click happens, so they act on whichever message was
         * bound last.
         */
        private IModel message;
        private MessageFragment mMessageFragment;
        private final LinearLayout messageLayout;
        private Button undoButton;
        /**
         * The table inserted by addDynamicView, kept so removeDynamicView can take out that exact
         * view.
         */
        View dynamicView;
        /**
         * True exactly while addDynamicView's table is in messageLayout; only addDynamicView and
         * removeDynamicView change it.
         */
        boolean viewAdded = false;

        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            rootView = itemView;

            clientTextView = (TextView) itemView.findViewById(R.id.client);
            titleTextView = (TextView) itemView.findViewById(R.id.title);
            timeTextView = (TextView) itemView.findViewById(R.id.time);
            textTextView = (TextView) itemView.findViewById(R.id.text);
            buttonAccept = (AppCompatButton) itemView.findViewById(R.id.button_accept);
            // The button is greyed and disabled before forwarding, so a second tap cannot send a
            // second accept; a later bind through createDefaultButtons re-enables it.
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonAccept.setTextColor(AppController.getInstance().getResources().getColor(R.color.button_color_obsolete));
                    buttonAccept.setEnabled(false);
                    acceptMessage(message);
                }
            });
            buttonDecline = (AppCompatButton) itemView.findViewById(R.id.button_decline);
            // Same guard as accept: the decline button is greyed and disabled, then the stored
            // message goes to the fragment.
            buttonDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonDecline.setTextColor(AppController.getInstance().getResources().getColor(R.color.button_color_obsolete));
                    buttonDecline.setEnabled(false);
                    declineMessage(message);
                }
            });
            image = (ImageView) itemView.findViewById(R.id.image_view);
            buttonsAcceptDeclineLayout = (LinearLayout) itemView.findViewById(R.id.buttonsConfirmDeclineLayout);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.message_layout);
            undoButton = (Button) itemView.findViewById(R.id.undo_button);


            // The listener makes the whole row clickable, so a tap on it is taken here and does
            // nothing further.
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        /**
         * mMessageFragment is only set during binding, so this call depends on the row having been
         * bound first.
         */
        private void acceptMessage(IModel message) {
            mMessageFragment.acceptMessage(message);
        }

        private void declineMessage(IModel message) {
            mMessageFragment.declineMessage(message);
        }

        /**
         * Returns a Kotlin no-arg function that does nothing and yields Unit.INSTANCE.
         */
        private Function0<Unit> onAnimationEndListener() {
            return new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return Unit.INSTANCE;
                }
            };
        }

        public TextView getClientTextView() {
            return clientTextView;
        }

        public TextView getTitleTextView() {
            return titleTextView;
        }

        public TextView getTimeTextView() {
            return timeTextView;
        }

        public TextView getTextTextView() {
            return textTextView;
        }

        public AppCompatButton getButtonAccept() {
            return buttonAccept;
        }

        public AppCompatButton getButtonDecline() {
            return buttonDecline;
        }

        public LinearLayout getButtonsAcceptDeclineLayout() {
            return buttonsAcceptDeclineLayout;
        }

        public ImageView getImage() {
            return image;
        }

        public IModel getMessage() {
            return message;
        }

        public void setMessage(IModel message) {
            this.message = message;
        }

        public MessageFragment getmMessageFragment() {
            return mMessageFragment;
        }

        public void setmMessageFragment(MessageFragment mMessageFragment) {
            this.mMessageFragment = mMessageFragment;
        }

        public LinearLayout getMessageLayout() {
            return messageLayout;
        }

        public Button getUndoButton() {
            return undoButton;
        }

        public View getDynamicView() {
            return dynamicView;
        }

        public void setDynamicView(View dynamicView) {
            this.dynamicView = dynamicView;
        }

        /**
         * Takes out the button container, appends the table, then appends the container again, so
         * the table sits just above the buttons at the end of messageLayout. Callers remove any
         * earlier table first, because only one is tracked.
         */
        public void addDynamicView(View dynamicView) {
            messageLayout.removeView(this.buttonsAcceptDeclineLayout);
            messageLayout.addView(dynamicView);
            messageLayout.addView(this.buttonsAcceptDeclineLayout);
            setDynamicView(dynamicView);
            viewAdded = true;
        }

        /**
         * Removes the stored table and clears both the reference and the flag, so the next
         * addDynamicView starts from an empty slot.
         */
        public void removeDynamicView() {
            messageLayout.removeView(this.dynamicView);
            setDynamicView(null);
            viewAdded = false;
        }

        /**
         * Reports the flag rather than inspecting messageLayout's children.
         */
        public boolean displaysDynamicView() {
            return viewAdded;
        }
    }
}
