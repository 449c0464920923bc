/*
 * Renders the user's orders as list rows. Each row shows the customer, emission date, net total,
 * tax sum, item count, payment condition, purchase-order number and sync status. Status text is
 * coloured by sync state, and a collapsible information panel is included. An order is shown as
 * active when its reference code equals the value of the parameter passed in. Orders still being
 * edited or waiting to be sent show a send deadline coloured by day; other orders show their send
 * date. Taps on the menu icon and on the row body go to the listener with the item read again by
 * position.
 */
package br.com.belrevik.censi.module.pedido.view.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import belrevik.mrplibrary.android.components.EditTextMS;

public class PedidoListAdapter extends ArrayAdapter<Pedido> {
    /**
     * Its value holds the reference code of the active order; when null, every row is shown as
     * inactive.
     */
    private Parametro parametroPedidoAtivo;
    /**
     * Default text colour of the deadline field, captured once so rows coloured red or orange can
     * be reset when recycled.
     */
    private ColorStateList corPadraoDataLimite;

    public interface OrderListAdapterInterface {
        void onClickActions(View view, Pedido pedido);
        void onClickOrder(View view, Pedido pedido);
    }

    private OrderListAdapterInterface listener;

    public PedidoListAdapter(Context context, List<Pedido> pedidos, OrderListAdapterInterface listener,
    		Parametro pedidoAtivo) {
        super(context, R.layout.fragment_order_list_item, pedidos);
        this.listener = listener;
        parametroPedidoAtivo = pedidoAtivo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflation sits outside the try, so a failure here propagates to the list instead of
        // being logged.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_order_list_item, parent, false);
        }
        try {
            Pedido pedido = getItem(position);

            EditTextMS costumerNameTextView = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__textview_costumer_name);
            EditTextMS orderDateTextView = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__textview_order_date);
            EditTextMS orderTotalTextView = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__textview_order_total_value);
            EditTextMS orderStatusTextView = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__textview_order_status);
            EditTextMS orderCodeTextView = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__textview_order_code_app);
            EditTextMS paymentConditionEditText = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__edittext_payment_condition);
            EditTextMS ordemCompraEditText = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__edittext_ordem_compra);
            EditTextMS quantidadeProdutosEditText = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__edittext_quantidade_produtos);
            EditTextMS idClienteEditText = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__edittext_id_cliente);
            EditTextMS somaImpostosEditText = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__edittext_soma_impostos);
            ImageView optionsMenuLinearLayout = (ImageView) view.findViewById(R.id.fragment_order_list_item__linearlayout_options_menu);
            LinearLayout placeHolderInformations = (LinearLayout) view.findViewById(R.id.fragment_order_list_item__placeholder_information);
            EditTextMS situacao = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__situacao);
            ImageView imageViewInformation = (ImageView) view.findViewById(R.id.fragment_order_list_item__imageview_information);
            LinearLayout linearInformacoes = (LinearLayout) view.findViewById(R.id.fragment_order_list_item__linearlayout_informacoes);
            imageViewInformation.setColorFilter(Color.GRAY);
            View ativo = view.findViewById(R.id.fragmentOrderList_ativo);

            EditTextMS textViewLimitDate = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__textview_limit_date);
            // Taken only from a view inflated in this call, never from a recycled one that may
            // already be red; once set it stays for the adapter's lifetime.
            if (corPadraoDataLimite == null && convertView == null) {
                corPadraoDataLimite = textViewLimitDate.getEditText().getTextColors();
            }
            EditTextMS textViewSendDate = (EditTextMS) view.findViewById(R.id.fragment_order_list_item__textview_send_date);

            // Every bind collapses the panel and resets the arrow, so a recycled row never opens
            // with the previous order's expanded state; the click listener then toggles between
            // the two states.
            linearInformacoes.setVisibility(LinearLayout.GONE);
            imageViewInformation.setImageResource(R.drawable.ic_seta_baixo);
            placeHolderInformations.setOnClickListener(v -> {
                if (linearInformacoes.getVisibility() == LinearLayout.GONE) {
                    linearInformacoes.setVisibility(LinearLayout.VISIBLE);
                    imageViewInformation.setImageResource(R.drawable.ic_seta_cima);
                } else {
                    linearInformacoes.setVisibility(LinearLayout.GONE);
                    imageViewInformation.setImageResource(R.drawable.ic_seta_baixo);
                }
            });

            // The order is fetched by position when the tap happens, not from the pedido captured
            // during binding.
            optionsMenuLinearLayout.setOnClickListener(v -> {
                if (listener != null)
                    listener.onClickActions(v, getItem(position));
            });

            costumerNameTextView.setText(pedido.getCliente() != null ? pedido.getCliente().getNomeCliente() : " ");
            orderDateTextView.setText(DefaultDateFormatters.toString_DATE_FORMAT_BR(pedido.getDataEmissao()));
            // The net value is formatted through a string resource, so the currency layout follows
            // the app's resources rather than NumberFormat.
            String monetario = view.getContext().getString(R.string.monetario_float2, pedido.getValorLiquido());
            orderTotalTextView.setText(monetario);
            

            // Rows default to the inactive label and hidden marker; only the order whose reference
            // code matches the parameter value switches to active.
            String status = getContext().getString(R.string.pedidoListFragment_inativo);

            ativo.setVisibility(LinearLayout.GONE);
    		if(parametroPedidoAtivo != null && pedido.getReferenceCode().equals(parametroPedidoAtivo.getValor())) {
    			status = getContext().getString(R.string.pedidoListFragment_ativo);
    			ativo.setVisibility(LinearLayout.VISIBLE);
    		}

    		orderStatusTextView.setText(status);

            orderCodeTextView.setText(pedido.getReferenceCode());

            if (pedido.getCondicaoPagamentoDesconto() != null && pedido.getCondicaoPagamentoDesconto().getCondicaoPagamento() != null) {
                paymentConditionEditText.setText(pedido.getCondicaoPagamentoDesconto().getCondicaoPagamento().getDescricao());
            } else {
                paymentConditionEditText.setText(" ");
            }

            if (pedido.getNumeroPedidoCliente() != null) {
                ordemCompraEditText.setText(pedido.getNumeroPedidoCliente());
            } else {
                ordemCompraEditText.setText(" ");
            }

            // EDITANDO shows in blue, BLOQUEADO_TRANSMITIR and TRANSMITIR in red, TRANSMITIDO in
            // green; any other state leaves the text colour untouched.
            if (pedido.getSituacaoSincronismo() != null) {
                situacao.setText(pedido.getSituacaoSincronismo().getLabel());

                switch (pedido.getSituacaoSincronismo()) {

                    case EDITANDO:
                        situacao.getEditText().setTextColor(Color.BLUE);
                        break;
                    case BLOQUEADO_TRANSMITIR:
                    case TRANSMITIR:
                        situacao.getEditText().setTextColor(Color.RED);
                        break;
                    case TRANSMITIDO:
                        situacao.getEditText().setTextColor(Color.GREEN);
                        break;
                    default:
                        break;
                }
            } else {
                situacao.setText(" ");
            }

            if (pedido.getValorLiquido() != null) {
                // The tax sum is net minus gross, e.g. net 110.00 and gross 100.00 display 10.00;
                // gross is read whenever net is present.
                Double valorFinal = pedido.getValorLiquido().doubleValue() - pedido.getValorBruto().doubleValue();
                somaImpostosEditText.setText(getContext().getString(R.string.monetario_float2, valorFinal));

            } else {
                somaImpostosEditText.setText(" ");
            }
            // Counts item entries in the order, not the sum of their quantities.
            quantidadeProdutosEditText.setText(String.valueOf(pedido.getPedidoItemList().size()));
            idClienteEditText.setText(pedido.getClienteReferenceCode());
	
	        // Deadline and send date use this fixed day/month/year pattern, while the emission
	        // date goes through DefaultDateFormatters.
	        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	        
	        // Only EDITANDO and TRANSMITIR show the deadline; BLOQUEADO_TRANSMITIR and all other
	        // states fall through to the send-date branch.
	        if (pedido.getSituacaoSincronismo() == EnumSituacaoSincronismo.EDITANDO || pedido.getSituacaoSincronismo() == EnumSituacaoSincronismo.TRANSMITIR) {
	        	textViewLimitDate.setVisibility(View.VISIBLE);
	        	textViewSendDate.setVisibility(View.GONE);
	        	
	        	if (pedido.getDataLimiteEnvio() != null) {
	        		textViewLimitDate.setText(dateFormat.format(pedido.getDataLimiteEnvio()));
	        		
	        		// Today is truncated to midnight so the comparison works by day. Red means the
	        		// deadline is before today. Orange only matches a deadline stored exactly at
	        		// today's midnight; any other time today, or a later day, shows the default colour.
	        		Calendar calendarToday = Calendar.getInstance();
	        		calendarToday.set(Calendar.HOUR_OF_DAY, 0);
	        		calendarToday.set(Calendar.MINUTE, 0);
	        		calendarToday.set(Calendar.SECOND, 0);
	        		calendarToday.set(Calendar.MILLISECOND, 0);
	        		
	        		if (calendarToday.getTime().after(pedido.getDataLimiteEnvio())) {
	        			textViewLimitDate.getEditText().setTextColor(Color.RED);
	        		} else if (calendarToday.getTime().compareTo(pedido.getDataLimiteEnvio()) == 0) {
	        			textViewLimitDate.getEditText().setTextColor(Color.parseColor("#FF8C00"));
	        		} else if (corPadraoDataLimite != null) {
	        			textViewLimitDate.getEditText().setTextColor(corPadraoDataLimite);
	        		}
	        	} else {
	        		// An editable or pending order with no deadline asks for review, shown in red.
	        		textViewLimitDate.setText("Revisar Pedido");
	        		textViewLimitDate.getEditText().setTextColor(Color.RED);
	        	}
	        	// Layout params are set on every bind so recycled rows get the right weight: 5
	        	// when a date column shares the row, 8 when no date is shown.
	        	costumerNameTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5));
	        } else {
	        	textViewLimitDate.setVisibility(View.GONE);
	        	textViewSendDate.setVisibility(View.VISIBLE);
	        	
	        	if (pedido.getDataEnvio() != null) {
	        		textViewSendDate.setText(dateFormat.format(pedido.getDataEnvio()));
	        		costumerNameTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5));
	        	} else {
	        		textViewSendDate.setVisibility(View.GONE);
	        		costumerNameTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8));
	        	}
	        }

            // Like the menu icon, the row body reads the order by position at tap time.
            view.findViewById(R.id.fragment_order_list_item__layout_main).setOnClickListener(v -> listener.onClickOrder(v, getItem(position)));

        } catch (Exception e) {
            // Exceptions are logged and the row is returned partly bound.
            Log.e(CensiApplication.TAG, "Erro ao exibir linha", e);
        }
        return view;
    }
}
