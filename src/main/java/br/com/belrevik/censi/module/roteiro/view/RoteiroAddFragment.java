/*
 * Form that creates or edits a roteiro. The name is entered through an InputDialog and the date
 * through DatePickerService. Each value goes to RoteiroManager as soon as it changes, and initData
 * then runs again to redraw all fields from the roteiro. Saving, and moving on to client
 * selection, both need a name and a date first (validarCampos). The added-client count shown on
 * the button comes from the same query the client screen uses.
 */
package br.com.belrevik.censi.module.roteiro.view;

import android.view.View;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.module.pedido.service.DatePickerService;
import br.com.belrevik.censi.module.roteiro.service.RoteiroManager;

import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.InputDialog;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

public class RoteiroAddFragment extends AbstractFragment implements DatePickerService.DatePickerServiceListener {
    private TextView tvTitle;
    private EditTextMS edData, edNome, edClientes;
    private View fab;

    private RoteiroManager controller;

    /**
     * Null when no roteiro was given; initData then creates one with novoRoteiro, so later
     * handlers find it set.
     */
    private Roteiro roteiro;

    public RoteiroAddFragment() {
        this.layoutId = R.layout.fragment_roteiro_add;
    }

    @Override
    protected void initComponent(View view) {
        try {
            this.edNome = (EditTextMS) view.findViewById(R.id.fragmentRoteiroAdd_nome);
            this.edData = (EditTextMS) view.findViewById(R.id.fragmentRoteiroAdd_dataRoteiro);
            this.edClientes = (EditTextMS) view.findViewById(R.id.fragmentRoteiroAdd_adicionar);
            this.tvTitle = (TextView) view.findViewById(R.id.titulo);
            this.fab = view.findViewById(R.id.fragmentRoteiroAdd_fab);
        } catch (Exception e) {
            // getContext returns null once the fragment is detached, so the error dialog is
            // skipped then.
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    protected void initListeners() {
        try {
            this.edClientes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAdicionarCliente();
                }
            });

            this.edNome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog starts from the field's current text and hands the entered value
                    // to onChangeNome.
                    new InputDialog(edNome, edNome.getText(), new InputDialog.OnChangeStringListener() {
                        @Override
                        public void onChangeStringValue(InputDialog inputDialog, String value) {
                            onChangeNome(value);
                        }
                    }).show();
                }
            });

            this.edData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DatePickerService d = new DatePickerService();
                        d.setListener(RoteiroAddFragment.this);
                        // The picker opens on the roteiro's current date, which may still be null
                        // for a new roteiro. The picked value comes back through onSelectDate
                        // because this fragment is the listener.
                        d.setDate(roteiro.getDataRoteiro());
                        d.show(getFragmentManager(), "TAG");

                    } catch (Exception e) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), e);
                        }
                    }
                }
            });

            this.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSalvar();
                }
            });
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Checks the name before the date, so only the first missing field is reported. Returns true
     * only when both are set.
     */
    private boolean validarCampos() {
        boolean valido = false;

        if (StringUtils.isNullOrEmpty(this.roteiro.getNome())) {
            DialogBuilder.w(getContext(), getString(R.string.roteiro_nomeObrigatorio));
        } else if (this.roteiro.getDataRoteiro() == null) {
            DialogBuilder.w(getContext(), getString(R.string.roteiro_dataObrigatorio));
        } else {
            valido = true;
        }

        return valido;
    }

    /**
     * Only validates and goes back; name and date were already handed to the controller when they
     * changed.
     */
    private void onClickSalvar() {
        try {
            if (validarCampos()) {
                backFragment();
            }
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    protected void initData() {
        try {
            if (controller == null) {
                controller = new RoteiroManager();
            }

            // Seta o Título da página
            if (roteiro == null) {
                // On later calls, such as those from onChangeNome and onSelectDate, roteiro is
                // already set, so the title then shows the edit text.
                roteiro = controller.novoRoteiro();
                this.tvTitle.setText(R.string.roteiro_adicionarRoteiro);
            } else {
                this.tvTitle.setText(R.string.roteiro_editarRoteiro);
            }

            if (roteiro.getNome() != null) {
                this.edNome.setText(roteiro.getNome());
            }

            if (roteiro.getDataRoteiro() != null) {
                // The Date is passed as an argument to the default_date format string.
                this.edData.setText(getString(R.string.default_date, roteiro.getDataRoteiro()));
            }

            //Se tiver clientes adicionados então muda o texto do botão
            int qtdeClientes = 0;

            // A roteiro with an empty referenceCode skips the query and keeps the count at 0,
            // which shows the plain label.
            if (!StringUtils.isNullOrEmpty(roteiro.getReferenceCode())) {
                List<String> clientes = controller.consultarClienteAdicionadoList(this.roteiro);
                qtdeClientes = clientes.size();
            }

            if (qtdeClientes > 0) {
                // The count is passed both to pick the plural form and as its argument. For
                // example, 3 clients select the "other" form and show 3.
                this.edClientes.setText(getResources().getQuantityString(R.plurals.roteiro_adicionar, qtdeClientes, qtdeClientes));
            } else {
                this.edClientes.setText(getString(R.string.roteiro_adicionar));
            }
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    private void onChangeNome(String value) {
        try {
            this.controller.alterarNome(roteiro, value);
            // Redraws every field from the roteiro, including a fresh client count.
            initData();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    private void onClickAdicionarCliente() {
        try {
            // Name and date must be valid before clients can be added. The same Roteiro object is
            // passed on to RoteiroAddClienteFragment.
            if (validarCampos()) {
                switchContent(RoteiroAddClienteFragment.getInstance(this.roteiro), true);
            }
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    public static RoteiroAddFragment getInstance(Roteiro roteiro) {
        RoteiroAddFragment fragment = new RoteiroAddFragment();
        fragment.roteiro = roteiro;

        return fragment;
    }

    @Override
    public void onSelectDate(String date) throws Exception {
        try {
            // A null date leaves the roteiro unchanged but still redraws the form.
            if (date != null) {
                // The picker's text is parsed with the "dd/MM/yyyy" pattern, so DatePickerService
                // must report dates in that form.
                Date dataRoteiro = DefaultDateFormatters.fromString("dd/MM/yyyy", date);
                this.controller.alterarData(this.roteiro, dataRoteiro);
            }

            this.initData();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }
}
