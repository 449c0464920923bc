/*
 * Lets the user edit an overall discount percentage for a payment condition through plus and minus
 * buttons, a seek bar and a numeric input dialog. Every path writes the descontoGeral field and
 * then calls refreshView, which pushes that one value back to the seek bar and text field. The
 * seek bar works in hundredths, so its integer progress is the discount times 100. Confirming
 * hands the current value to the listener, and tapping the payment-condition field closes the
 * dialog so the listener can open another screen. show must run before any handler, since it looks
 * up the views.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.InputDialog;

public class CondicaoPagamentoDescontoGeralDialog {


    private final Context context;
    private final DescontoGeralListener listener;
    /**
     * Upper bound for the discount; fixes the seek bar range and the clamp on typed values.
     */
    private final double descontoMaximo;
    private final String descricaoCondicaoPagamento;
    private final CondicaoPagamentoDesconto condicaoPagamentoDesconto;

    private EditTextMS edCondicaoPagamento,
            edDesconto;
    private View btnAdicionarDesconto;
    private View btnSubtrairDesconto;
    private SeekBar seekBar;

    private MaterialDialog dialog;
    /**
     * Current discount, starting from the constructor value; it is the single state every control
     * reads and writes.
     */
    private double descontoGeral;

    public CondicaoPagamentoDescontoGeralDialog(Context context, DescontoGeralListener listener, double descontoMaximo, String descricaoCondicaoPagamento, double descontoGeral, CondicaoPagamentoDesconto condicaoPagamentoDesconto) {
        this.context = context;
        this.listener = listener;
        this.descontoMaximo = descontoMaximo;
        this.descricaoCondicaoPagamento = descricaoCondicaoPagamento;
        this.descontoGeral = descontoGeral;
        this.condicaoPagamentoDesconto = condicaoPagamentoDesconto;
    }

    public void show() {
        try {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(R.string.condicao_pagamento);

            builder.customView(R.layout.condicao_pagamento_desconto_geral, true);
            builder.cancelable(true);

            builder.positiveText(R.string.label_confirm);
            builder.positiveColor(ResourcesCompat.getColor(context.getResources(), R.color.green_dark, context.getTheme()));
            builder.negativeText(R.string.label_close);

            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    try {
                        dialog.dismiss();

                        // The dialog is dismissed first, then the listener gets the
                        // payment-condition discount object and the discount value as it stands.
                        listener.onChangeDescontoGeral(condicaoPagamentoDesconto, descontoGeral);
                    } catch (Exception ex) {
                        DialogBuilder.e(context, ex);
                    }
                }
            });
            // display the dialog to the screen
            dialog = builder.show();


            View view = dialog.getCustomView();

            if (view != null) {

                edCondicaoPagamento = dialog.getCustomView().findViewById(R.id.condicaoPagamentoDescontoGeral_condicaoPagamento);
                btnAdicionarDesconto = dialog.getCustomView().findViewById(R.id.condicaoPagamentoDescontoGeral_adicionarDesconto);
                btnSubtrairDesconto = dialog.getCustomView().findViewById(R.id.condicaoPagamentoDescontoGeral_subtrairDesconto);
                seekBar = dialog.getCustomView().findViewById(R.id.condicaoPagamentoDescontoGeral_seekbar);
                edDesconto = dialog.getCustomView().findViewById(R.id.condicaoPagamentoDescontoGeral_desconto);

                // With a maximum of 10.0 the bar gets 1000 steps, one per hundredth of a percent;
                // the product is truncated to an int.
                seekBar.setMax(Double.valueOf(this.descontoMaximo * 100).intValue());

                this.addEvents();
                this.refreshView();
            }
        } catch (Exception e) {
            DialogBuilder.e(context, e);
        }
    }

    private void addEvents() {
        // Closes this dialog before handing control to the listener, which takes over the
        // payment-condition choice.
        edCondicaoPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                listener.onClickCondicaoPagamento();
            }
        });


        btnAdicionarDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdicionarDesconto();
            }
        });

        btnSubtrairDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubtrairDesconto();
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count; refreshView's own setProgress calls arrive with fromUser
                // false, so they don't loop back into onChangeSeekBar.
                if (fromUser) {
                    onChangeSeekBar(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        edDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input dialog opens with the current discount, and its result goes through
                // the same clamping as any typed value.
                new InputDialog(edDesconto, descontoGeral, new InputDialog.OnChangeDoubleListener() {
                    @Override
                    public void onChangeDoubleValue(InputDialog inputDialog, Double value) {
                        onChangeDesconto(value);
                    }
                }).show();
            }
        });
    }

    /**
     * Values above the maximum become the maximum and negatives become 0; with a maximum of 10, 12
     * gives 10 and -3 gives 0.
     */
    private void onChangeDesconto(Double value) {
        try {

            if (value > descontoMaximo) {
                value = descontoMaximo;
            }

            if (value < 0) {
                this.descontoGeral = 0;
            } else {
                this.descontoGeral = value;
            }
            this.refreshView();
        } catch (Exception e) {
            DialogBuilder.e(this.context, e);
        }
    }

    /**
     * Turns progress back into the discount by dividing by 100, so 250 gives 2.5.
     */
    private void onChangeSeekBar(int progress) {
        double valor = 0d;
        if (progress > 0) {
            valor = ((double) progress / 100);
        }
        try {
            this.descontoGeral = valor;
            this.refreshView();
        } catch (Exception e) {
            DialogBuilder.e(this.context, e);
        }
    }

    private void onAdicionarDesconto() {
        try {
            // Adds 1 only while the gap to the maximum is strictly above 1: with a maximum of 10,
            // 8.5 becomes 9.5, but 9.5 and 9.0 stay put.
            if (this.descontoMaximo - this.descontoGeral > 1) {
                this.descontoGeral = this.descontoGeral + 1;
            }

            this.refreshView();
        } catch (Exception e) {
            DialogBuilder.e(this.context, e);
        }
    }

    private void onSubtrairDesconto() {
        try {
            // Subtracts 1 only when at least 1 remains, so 0.5 stays at 0.5 and never goes
            // negative here.
            if (this.descontoGeral >= 1) {
                this.descontoGeral = this.descontoGeral - 1;
            }

            this.refreshView();
        } catch (Exception e) {
            DialogBuilder.e(this.context, e);
        }
    }

    private void refreshView() {
        try {
            // Progress is the discount times 100, truncated, so 2.345 shows as 234.
            seekBar.setProgress(Double.valueOf(this.descontoGeral * 100).intValue());
            edCondicaoPagamento.setText(descricaoCondicaoPagamento);
            edDesconto.setText(this.context.getString(R.string.valor_porcentagem_float2, this.descontoGeral));

        } catch (Exception e) {
            DialogBuilder.e(this.context, e);
        }
    }


    /**
     * Receives the confirmed discount as the second argument and the request to change the payment
     * condition.
     */
    public interface DescontoGeralListener {
        void onChangeDescontoGeral(CondicaoPagamentoDesconto condicaoPagamentoDesconto, double valorTotal);

        void onClickCondicaoPagamento();

    }
}
