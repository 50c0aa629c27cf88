/*
 * Lets the user enter a number of points to exchange under one ExchangeRule. The constructor shows
 * the rule name, the proportion and the usable balance, and sends clicks on the "exchange all" and
 * confirm views to onClick. "Exchange all" copies usableScore into the input. Confirm parses the
 * input and, if it is a positive integer, passes it with the rule's type id to the callback
 * registered through setCallback.
 */
package app.integral.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.ExchangeRule;
import logo.LogoProvider;
import toast.ToastUtil;

public class ScoreExchangePopup extends PopupWindow implements View.OnClickListener{
    public final ExchangeRule rule;
    public ExchangeCallback callback;
    public final EditText valueInput;
    public int usableScore;
    public ScoreExchangePopup(Context context,int width, int height,ExchangeRule rule,int usableScore) {
        super(context);
        this.usableScore = usableScore;
        this.rule = rule;
        // ToastUtil is initialised here so that the validation message in onClick can be shown.
        ToastUtil.init(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.score_exchange_pop_view, null);
        TextView title = contentView.findViewById(R.id.title);
        TextView ratio = contentView.findViewById(R.id.ratio);
        TextView exchangeAll = contentView.findViewById(R.id.exchange_all);
        TextView usable = contentView.findViewById(R.id.usable);
        TextView confirm = contentView.findViewById(R.id.confirm);
        valueInput = contentView.findViewById(R.id.exchange_value);
        valueInput.setTypeface(LogoProvider.getInstance().getTypeface());
        // With a null rule name, only the fixed suffix is shown as the title.
        title.setText(rule.getName() != null ? rule.getName() + "积分兑换" : "积分兑换");
        ratio.setText(rule.getProportion() + "");
        usable.setText(usableScore + "");
        exchangeAll.setOnClickListener(this);
        confirm.setOnClickListener(this);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        //设置点击外部是否关闭浮窗
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCallback(ExchangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Example: input "120" gives value 120 and calls onExchange(120, typeId). Input "", "abc"
        // or a number too large for an int leaves value at -1, and "0" gives 0; each of these
        // shows the prompt instead.
        if (v.getId() == R.id.confirm) {
            String inputValue = valueInput.getText().toString();
            int value = -1;
            try {
                value = Integer.parseInt(inputValue);
            } catch (Exception ignored) {}
            if (value <= 0) {
                ToastUtil.show("请输入正整数");
                return;
            }
            // With no callback set, a valid entry passes the check but nothing further happens.
            if (callback != null) {
                callback.onExchange(value,rule.getTypeId());
            }
        } else if (v.getId() == R.id.exchange_all) {
            // This only fills the field; the exchange still waits for a confirm click.
            valueInput.setText(usableScore + "");
        }
    }

    /**
     * Implemented by the owner to carry out the exchange; when called from this popup, value is
     * always positive.
     */
    public interface ExchangeCallback {
        /**
         * 确认兑换
         * @param value 兑换数额
         * @param scoreTypeId 积分类型
         */
        void onExchange(int value, int scoreTypeId);
    }
}
