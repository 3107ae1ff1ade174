/*
 * A dialog panel pinned to the bottom of the screen for editing one card text: type 0 is a short
 * "To" line, type 1 is multi-line middle text with an optional suggestion list, and type 2 is a
 * short "From" line. newInstance packs the text, type, suggestions and size flag into arguments,
 * and onCreate reads them back into fields. onCreateView builds the view tree once, then
 * configures it by type before filling in the original text, so the filters and watchers that type
 * installs already see that text. Clicks, touches, suggestion picks and edits go to small listener
 * classes built with this fragment, which read its package-private fields such as inputText,
 * strings, textType and selectListener. getLayoutText is a static helper that turns an EditText's
 * soft-wrapped lines into text with explicit newlines.
 */
package cn.ixtatia.card.android.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.widget.ItemPositionListener;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.common.LogUtil;

public class CardMakeInputFragment extends DialogFragment {

    /**
     * 完成按钮
     */
    private View doneButton;
    /**
     * 输入面板的主布局
     */
    private View inputLayout;
    /**
     * 输入中间文字时的附加工具栏
     */
    private View midTextTool;
    /**
     * 表示输入的怎样的文字，0:标题 1:内容 2:签名
     */
    int textType = 0;
    /**
     * 在输入内容时用户提示的可选的语句列表
     */
    String[] strings = null;
    /**
     * 最初传递来的要编辑的文字，不为null
     */
    String original = "";
    /**
     * 表示中间文字，是大卡，不是小卡
     */
    private boolean midIsBig = false;
    /**
     * Button whose clicks go to InputPanelToggleListener, wired in bindViews.
     */
    View msgButton;
    /**
     * 清空按钮
     */
    View cleanButton;

    /**
     * 根View
     */
    private View rootView;
    /**
     * 输入内容显示的edittext
     */
    EditText inputText;
    /**
     * 提示内容列表
     */
    RecyclerView stringList;
    /**
     * 输入内容时提示内容的点击事件
     */
    StringSelectListener selectListener;
    /**
     * 表示输入框的引导文字
     */
    private TextView titleView;

    /**
     * 创建一个类型的输入面板
     *
     * @param original 原始传递过来的文字
     * @param type     要输入的类型
     * @param strings  可选的语句
     */
    public static CardMakeInputFragment newInstance(String original, int type, String[] strings, boolean isBig) {
        CardMakeInputFragment fragment = new CardMakeInputFragment();
        Bundle args = new Bundle();
        // These four keys are read back in onCreate; textType and midIsBig have defaults there, so
        // a missing key means type 0 and a small card.
        args.putInt("textType", type);
        // May be null; setupViewsByType then builds no suggestion adapter for the middle text.
        args.putStringArray("strings", strings);

        // A null or empty original is stored as "", so the original field read back in onCreate is never
        // null.
        args.putString("original", CommonUtils.isStringEmpty(original) ? "" : original);
        args.putBoolean("midIsBig", isBig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the dialog cancelable, so the back key closes the panel.
        setCancelable(true);
        Bundle args = getArguments();
        // Only 0, 1 and 2 have a branch in setupViewsByType; any other value leaves the inflated
        // layout unchanged.
        textType = args.getInt("textType", 0);
        midIsBig = args.getBoolean("midIsBig", false);
        strings = args.getStringArray("strings");
        // Read without a default, since newInstance always writes this key.
        original = args.getString("original");
        // No title, with the InputDialog theme; the window layout is set again in onStart once the
        // dialog exists.
        setStyle(STYLE_NO_TITLE, R.style.InputDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which is why it comes ahead of building the
        // view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view tree is built only once per fragment instance; a later call returns the same
        // rootView and skips binding, setup, filling the text and toggling the keyboard.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_card_make_input, null);
            bindViews();
            // Runs before applyOriginalText, so for type 1 the line-limit and input watchers are
            // already attached, and for types 0 and 2 the 6-character filter is in place, when the
            // original text is set.
            setupViewsByType();
            applyOriginalText();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window takes the full screen width in pixels, while its height follows the
                // content, which setupViewsByType sizes by type.
                window.setLayout(CommonUtils.getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.DialogCardMakeInput);
                // A transparent window background leaves only the layout's own backgrounds visible
                // around the panel.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // inputText is the view handed to hideKeyboard; it is bound in bindViews, so this step
        // expects onCreateView to have run.
        CommonUtils.hideKeyboard(getActivity(), inputText);
    }

    /**
     * 初始化界面元素
     */
    private void bindViews() {
        inputLayout = rootView.findViewById(R.id.input_layout);
        doneButton = rootView.findViewById(R.id.done);
        midTextTool = rootView.findViewById(R.id.mid_text_tool);
        msgButton = rootView.findViewById(R.id.msg);
        cleanButton = rootView.findViewById(R.id.clean);

        titleView = (TextView) rootView.findViewById(R.id.tite);

        inputText = (EditText) rootView.findViewById(R.id.input_text);
        stringList = (RecyclerView) rootView.findViewById(R.id.strings);

        // The suggestion list height is a fixed fraction of the screen height, cut to an int; for
        // example, on a 1920 px tall screen it is (int) 855.75 = 855 px.
        stringList.getLayoutParams().height = (int) (0.44570503F * CommonUtils.getDisplayMetrics().heightPixels);
        FontUtil.applyTitleTypeface(titleView);
        FontUtil.applyTitleTypeface(inputText);

        // Each listener is built with this fragment, and each one works through its fields.
        inputText.setOnTouchListener(new InputPanelTouchListener(this));
        msgButton.setOnClickListener(new InputPanelToggleListener(this));

        cleanButton.setOnClickListener(new InputClearClickListener(this));
        doneButton.setOnClickListener(new InputSubmitClickListener(this));
    }

    /**
     * 填充初始的文字
     */
    private void applyOriginalText() {
        // 将记录的原始文字填充进去
        if (!CommonUtils.isStringEmpty(original)) {
            // cleanButton is enabled only when there is starting text, which overrides the disable
            // done for type 1 in setupViewsByType.
            inputText.setText(original);
            cleanButton.setEnabled(true);
            CommonUtils.moveCursorToEnd(inputText);
        }
        // This runs whether or not any text was filled in.
        CommonUtils.toggleKeyboard(inputText);
    }

    /**
     * 根据不同的输入类型，设置相应的布局
     */
    private void setupViewsByType() {
        // The params object is changed in place; the view is not yet attached, so the new height
        // is used when it is first laid out.
        ViewGroup.LayoutParams layoutParams = inputLayout.getLayoutParams();
        switch (textType) {
            // 标题输入
            case 0:
                layoutParams.height = CommonUtils.getAppResources().getDimensionPixelOffset(R.dimen.make_card_input_top_height);
                midTextTool.setVisibility(View.GONE);
                stringList.setVisibility(View.GONE);

                // The title and signature branches are identical apart from this label: a fixed
                // row height, a 24 dip single line and a 6-character limit.
                titleView.setText("To：");
                inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                inputText.setTextColor(CommonUtils.getAppResources().getColor(R.color.color_333333));
                // setFilters replaces every earlier filter, so this LengthFilter is the only one
                // and caps both typing and setText at 6 characters.
                inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                inputText.setSingleLine(true);
                break;

            // 中间文字输入
            case 1:
                layoutParams.height = CommonUtils.getAppResources().getDimensionPixelOffset(R.dimen.make_card_input_mid_height);
                stringList.setVisibility(View.GONE);

                cleanButton.setEnabled(false);
                titleView.setVisibility(View.GONE);
                // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being
                // scaled a second time.
                inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getAppResources().getDimensionPixelOffset(R.dimen.make_card_input_mid_text_size));
                inputText.setTextColor(CommonUtils.getAppResources().getColor(R.color.color_333333));

                // Multi-line text with wrapping turned on lets the line count include soft wraps,
                // which is what LineLimitWatcher checks.
                inputText.setSingleLine(false);
                inputText.setHorizontallyScrolling(false);
                // A big middle card allows 5 lines and a small one 4.
                if (midIsBig) {
                    inputText.addTextChangedListener(new LineLimitWatcher(inputText, 5));
                } else {
                    inputText.addTextChangedListener(new LineLimitWatcher(inputText, 4));
                }

                // The list was set to GONE just above; giving it an adapter does not make it
                // visible.
                if (strings != null) {
                    stringList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    StringAdapter stringAdapter = new StringAdapter(getActivity(), strings);
                    stringList.setAdapter(stringAdapter);
                    stringAdapter.setSelectListener(new InputSuggestionSelectListener(this));
                }
                // Only the middle-text type gets InputTextWatcher; the title and signature types
                // add no text watcher.
                addInputWatcher();
                break;
            // 签名输入
            case 2:
                layoutParams.height = CommonUtils.getAppResources().getDimensionPixelOffset(R.dimen.make_card_input_top_height);
                midTextTool.setVisibility(View.GONE);
                stringList.setVisibility(View.GONE);

                titleView.setText("From：");
                inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                inputText.setTextColor(CommonUtils.getAppResources().getColor(R.color.color_333333));
                inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                inputText.setSingleLine(true);
                break;
        }
    }

    /**
     * 添加文字输入事件监听
     */
    private void addInputWatcher() {
        inputText.addTextChangedListener(new InputTextWatcher(this));
    }

    /**
     * 通过edittext的layout来获取换行后的文字
     */
    public static String getLayoutText(EditText editText) {
        // Returns an empty string when the field is empty or has no layout yet, for example before
        // its first layout pass.
        String ret = "";
        if (!CommonUtils.isStringEmpty(editText.getText().toString())) {
            Layout layout = editText.getLayout();
            if (layout != null) {
                int lineCount = layout.getLineCount();
                CharSequence text = layout.getText();
                int lineStart = 0;
                int lineEnd = 0;
                // Each line is cut from the layout text and joined with a newline at every soft
                // wrap; for example, "abcdef" shown as "abc" and "def" gives "abc\ndef".
                for (int i = 0; i < lineCount; i++) {
                    lineEnd = layout.getLineEnd(i);
                    String line = text.subSequence(lineStart, lineEnd).toString();
                    // 最后一行为空或以换行开头时不再拼接
                    if (i == lineCount - 1 && (CommonUtils.isStringEmpty(line) || line.charAt(0) == '\n')) {
                        continue;
                    }
                    // A line that already ends in a newline, or is the last line, is added as it
                    // is, so no newline is doubled and none trails the text.
                    if (line.charAt(line.length() - 1) == '\n' || i == lineCount - 1) {
                        ret += text.subSequence(lineStart, lineEnd);
                    } else {
                        ret += text.subSequence(lineStart, lineEnd) + "\n";
                    }
                    lineStart = lineEnd;
                }
            }
        }
        return ret;
    }

    private static class StringViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View itemMain;

        public StringViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            itemMain = itemView.findViewById(R.id.item_main);
        }
    }

    /**
     * Rows come from the strings array, and each row's click is handed to a
     * SuggestionClickListener that holds this adapter and the row's position.
     */
    static class StringAdapter extends RecyclerView.Adapter {
        private String[] strings;

        private Context context;
        ItemPositionListener selectListener;

        public StringAdapter(Context context, String[] strings) {
            this.context = context;
            this.strings = strings;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindStringHolder((StringViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStringHolder(parent, viewType);
        }

        public StringViewHolder createStringHolder(ViewGroup parent, int viewType) {
            return new StringViewHolder(View.inflate(context, R.layout.item_card_make_string, null));
        }

        public void bindStringHolder(final StringViewHolder holder, final int position) {
            // The row is inflated with no parent, so on each bind item_main is forced to the full
            // screen width.
            holder.itemMain.getLayoutParams().width = CommonUtils.getDisplayMetrics().widthPixels;
            holder.textView.setText(strings[position]);
            holder.itemView.setOnClickListener(new SuggestionClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // A null array shows zero rows rather than failing.
            return strings == null ? 0 : strings.length;
        }

        public void setSelectListener(ItemPositionListener selectListener) {
            this.selectListener = selectListener;
        }
    }

    /**
     * 字符串选择监听
     */
    public interface StringSelectListener {
        /**
         * Receives the panel's text type (0, 1 or 2) along with the text.
         */
        void onTextSubmitted(int textType, String text);
    }

    public void setSelectListener(StringSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 限制输入的行数
     */
    private static class LineLimitWatcher implements TextWatcher {

        /**
         * The largest line count accepted, counting soft wraps; it is set once in the constructor.
         */
        private int maxLines = 0;
        private EditText editText;

        public LineLimitWatcher(EditText editText, int maxLines) {
            this.maxLines = maxLines;
            this.editText = editText;
        }

        /**
         * The cursor position captured before each edit, and restored when an edit is rolled back.
         */
        private int selectionStart = 0;
        /**
         * The last text that fit within maxLines; an edit that goes over the limit is replaced by
         * it.
         */
        private String lastText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            selectionStart = editText.getSelectionStart();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Logs the full text on every change.
            LogUtil.info(getClass(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detaching first keeps the setText below from calling this watcher again; it is
            // attached again at the end, which moves it to the end of the watcher list.
            editText.removeTextChangedListener(this);
            if (editText.getLineCount() > maxLines) {
                String str = editText.getText().toString();
                // A shorter text is kept even when it is still over the limit, together with its
                // current cursor, so deleting is never undone. For example, with maxLines 4,
                // typing a character that makes a fifth line restores the previous text and
                // cursor.
                if (str.length() < lastText.length()) {
                    lastText = str;
                    selectionStart = editText.getSelectionStart();
                }
                // Only this watcher is detached, so any other watchers on the field, such as
                // InputTextWatcher, still see the restored text.
                editText.setText(lastText);
                editText.setSelection(selectionStart);
            } else {
                lastText = editText.getText().toString();
            }
            editText.addTextChangedListener(this);
        }


    }
}
