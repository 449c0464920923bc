/*
 * Shows a non-cancelable dialog fragment that creates a customer (Cliente) or shows an existing
 * one. The fragment holds one Cliente and a CadastroClienteManager. Clicking a field opens an
 * input or single-choice dialog, and the chosen value goes to a manager setter. That setter
 * returns the updated Cliente, which replaces the field, and refreshView then copies every Cliente
 * value back into its EditTextMS widget. When the customer already has a nonzero ERP id, the
 * registration fields are hidden and only phone and e-mail stay editable. On first display the
 * state and city tables are seeded from CSV assets if the state table is empty. Saving runs the
 * e-mail/phone check and then the required-field checks, persists through the manager and notifies
 * the CadastroClienteListener; cancelling can delete a customer that has no ERP id.
 */
package br.com.belrevik.censi.module.cliente.view;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cidade;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Estado;
import br.com.belrevik.censi.model.enums.EnumBeneficioFiscal;
import br.com.belrevik.censi.model.enums.EnumRamoAtividade;
import br.com.belrevik.censi.model.enums.EnumRegimeTributario;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoMercadoCliente;
import br.com.belrevik.censi.model.enums.EnumTipoPessoa;
import br.com.belrevik.censi.module.cliente.service.CadastroClienteManager;
import br.com.belrevik.censi.module.pedido.service.TabelaPrecoManagerService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.InputDialog;
import belrevik.mrplibrary.android.components.MaskedInputDialog;
import belrevik.mrplibrary.android.components.gridviews.CardViewMS;
import belrevik.mrplibrary.android.fragment.AbstractDialogFragment;
import belrevik.mrplibrary.android.utils.StringUtils;
import belrevik.mrplibrary.android.utils.messages.AlertUtils;
import belrevik.mrplibrary.android.utils.validator.ValidatorHelper;

/**
 * Fragment that owns the whole registration flow: afterViews wires listeners, the onChange
 * handlers and choice dialogs mutate cliente through the manager, and onSalvar and onCancelar are
 * the two exits that dismiss it and call back the listener.
 */
public class ClienteCadastroDialog extends AbstractDialogFragment {

    public final static String CLIENTE_CADASTRO_DIALOG_TAG = "CLIENTE_CADASTRO_DIALOG_TAG";

    /**
     * Every change to cliente goes through this manager, and each setter's returned Cliente is
     * stored back into the cliente field. It also supplies the state list, the CNPJ/CPF uniqueness
     * check, persistence, deletion and defineConvenio.
     */
    private CadastroClienteManager manager;

    /**
     * Receives the result when the dialog closes by saving or cancelling; it may be null, and
     * every call site checks it before use.
     */
    private CadastroClienteListener listener;
    /**
     * The single record being edited, replaced by the return value of each manager call. Handlers
     * and anonymous listeners read this field at click time rather than holding a copy, so they
     * always see the latest instance.
     */
    private Cliente cliente;

    //representa o estado/uf selecionado

    private Estado estado;
    /**
     * The widgets below are bound in afterViews and stay null until then, so refreshView and the
     * click handlers can only run once afterViews has finished binding.
     */
    private EditTextMS edRazaoSocial;
    private EditTextMS edNome;
    private EditTextMS edCnpj;
    private EditTextMS edInscricao;
    private EditTextMS edSuframa;

    private EditTextMS edBairro;
    private EditTextMS edEndereco;
    private EditTextMS edNumero;
    private EditTextMS edCep;
    private EditTextMS edTelefone;
    private EditTextMS edEmail;
    private EditTextMS edEmailNF;

    private EditTextMS edEstado;
    private EditTextMS edCidade;
    private EditTextMS edContato;
    private EditTextMS edRefComercial1;
    private EditTextMS edRefComercial2;
    private EditTextMS edRamo;
    private EditTextMS edMercado;
    private EditTextMS edRegime;
    private EditTextMS edBeneficio;
    private EditTextMS edIcms;
    private EditTextMS edBanco;
    private EditTextMS edAgencia;
    private EditTextMS edConta;
    private EditTextMS edConvenio;
    private EditTextMS edTipo;

    /**
     * Card that holds the bank fields; it is hidden together with the bank name, branch and
     * account fields when the customer already has an ERP id.
     */
    private CardViewMS cvDadosBanc;

    /**
     * Builds the dialog for a brand-new customer: the manager creates the blank Cliente, and any
     * exception from getNovoCliente is thrown to the caller instead of being shown. The listener
     * and manager are set directly on the instance before it is returned.
     */
    public static ClienteCadastroDialog getInstance(CadastroClienteListener listener) throws Exception {
        ClienteCadastroDialog dialog = new ClienteCadastroDialog();
        dialog.listener = listener;
        dialog.manager = new CadastroClienteManager();
        //obtem instancia de um novo cliente;
        dialog.cliente = dialog.manager.getNovoCliente();
        return dialog;
    }

    /**
     * Builds the dialog around an existing Cliente. An exception raised while creating the manager
     * is reported through DialogBuilder.e, and the dialog is still returned. Whether the fields
     * turn out editable is decided later in afterViews from the customer's ERP id.
     */
    public static ClienteCadastroDialog getInstance(final Cliente cliente, CadastroClienteListener listener) {
        ClienteCadastroDialog dialog = new ClienteCadastroDialog();
        try {
            dialog.listener = listener;
            dialog.manager = new CadastroClienteManager();
            dialog.cliente = cliente;
        } catch (Exception e) {
            DialogBuilder.e(dialog.getContext(), e);
        }

        return dialog;
    }

    /**
     * Construtor.
     */
    public ClienteCadastroDialog() {
        // Back press and touches outside do not close the dialog, so it closes only through the
        // save path or the cancel confirmation, both of which call dismiss.
        setCancelable(false);
        // Drops the dialog title bar while keeping the theme the fragment already resolves.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself;
        // the widgets inside it are looked up later in afterViews.
        return inflater.inflate(R.layout.fragment_cliente_cadastro, container, false);
    }

    /**
     * Refresh View
     */
    public void refreshView() {
        // Copies every Cliente value into its widget. Several string fields are null-checked so a
        // missing value shows as an empty text. Enum fields show their label, or empty when unset.
        // Any exception is reported only while the fragment is still attached to a context.
        try {

            edRazaoSocial.setText(cliente.getNomeCliente());
            edNome.setText(cliente.getNomeFantasia());
            edSuframa.setText(cliente.getSuframa());
            edCnpj.setText(cliente.getCnpjCpf());
            edInscricao.setText(cliente.getInscricaoEstadual());
            edEndereco.setText(cliente.getEnderecoCliente());

            // Number, city, both commercial references, contact and the three bank fields are
            // replaced by "" when null; the remaining string fields are passed to setText as they
            // are.
            if (cliente.getNumeroEnderecoCliente() != null) {
                edNumero.setText(cliente.getNumeroEnderecoCliente());
            } else {
                edNumero.setText("");
            }

            edEstado.setText(cliente.getUnidadeFederativaCliente());

            edTelefone.setText(cliente.getFoneCliente());
            edEmailNF.setText(cliente.getEmailNotasFiscais());

            if (cliente.getCidadeCliente() != null) {
                edCidade.setText(cliente.getCidadeCliente());
            } else {
                edCidade.setText("");
            }

            if (cliente.getRefComercial1() != null) {
                edRefComercial1.setText(cliente.getRefComercial1());
            } else {
                edRefComercial1.setText("");
            }
            if (cliente.getRefComercial2() != null) {
                edRefComercial2.setText(cliente.getRefComercial2());
            } else {
                edRefComercial2.setText("");
            }
            if (cliente.getContato() != null) {
                edContato.setText(cliente.getContato());
            } else {
                edContato.setText("");
            }

            if (cliente.getBancoNome() != null) {
                edBanco.setText(cliente.getBancoNome());
            } else {
                edBanco.setText("");
            }

            if (cliente.getBancoAgencia() != null) {
                edAgencia.setText(cliente.getBancoAgencia());
            } else {
                edAgencia.setText("");
            }

            if (cliente.getBancoConta() != null) {
                edConta.setText(cliente.getBancoConta());
            } else {
                edConta.setText("");
            }

            edCep.setText(cliente.getCepCliente());
            edBairro.setText(cliente.getBairroCliente());
            edEmail.setText(cliente.getEmailCliente());


            // The enum-backed fields (ICMS indicator, fiscal benefit, tax regime, market, person
            // type, activity) all follow this pattern: they show getLabel() when set and an empty
            // string otherwise.
            String iCliente = "";
            if (cliente.getIndicadorCliente() != null) {
                iCliente = cliente.getIndicadorCliente().getLabel();
            }
            edIcms.setText(iCliente);

            String iZonaFranca = "";
            if (cliente.getZonaFranca() != null) {
                iZonaFranca = cliente.getZonaFranca().getLabel();
            }
            edBeneficio.setText(iZonaFranca);

            String tRegimeTry = "";
            if (cliente.getRegimeTributario() != null) {
                tRegimeTry = cliente.getRegimeTributario().getLabel();
            }
            edRegime.setText(tRegimeTry);

            String ptMercado = "";
            if (cliente.getTipoMercado() != null) {
                ptMercado = cliente.getTipoMercado().getLabel();
            }
            edMercado.setText(ptMercado);

            String tCliente = "";
            if (cliente.getTipoCliente() != null) {
                tCliente = cliente.getTipoCliente().getLabel();
            }
            edTipo.setText(tCliente);

            String raAtividade = "";
            if (cliente.getRamoAtividade() != null) {
                raAtividade = cliente.getRamoAtividade().getLabel();
            }
            edRamo.setText(raAtividade);


            // Shows the convenio as "id - label"; for example, id 3 with label ABC becomes "3 -
            // ABC". When no convenio is set, a single space is written, not an empty string.
            edConvenio.setText((cliente.getConvenioCliente() != null) ? String.format("%s - %s", String.valueOf(cliente.getConvenioCliente().getId()), cliente.getConvenioCliente().getLabel()) : " ");

        } catch (Exception e) {
            // getContext() is null once the fragment is detached, and in that case the error is
            // dropped instead of being shown.
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }


    }


    /**
     * Base-class hook that receives the inflated layout. It seeds the location tables, binds the
     * widgets, attaches listeners according to whether the customer is new, and finally fills the
     * widgets through refreshView.
     */
    @Override
    protected void afterViews(final View view) {

        // Runs before any widget is bound so that the state and city tables are populated before
        // onClickEdEstado or onClickCidade reads them.
        getListaEstados();
        // Each id must map to an EditTextMS in fragment_cliente_cadastro; a view of any other type
        // here raises ClassCastException while the dialog opens.
        edRazaoSocial = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_razao_social);
        edNome = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_nome);
        edSuframa = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_suframa);
        edCnpj = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_cnpj);
        edInscricao = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_inscricao_estadual);
        edCep = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_cep);
        edEndereco = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_endereco);
        edNumero = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_endereco_numero);
        edBairro = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_bairro);
        edEstado = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_estado);
        edCidade = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_cidade);
        edRefComercial1 = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_ref_comercial1);
        edRefComercial2 = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_ref_comercial2);
        edTelefone = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_telefone);
        edEmail = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_email);
        edContato = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_contato);
        edEmailNF = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_emailnfe);
        edBanco = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_banco_nome);
        edAgencia = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_banco_agencia);
        edConta = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_banco_conta);
        edConvenio = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_convenio);

        cvDadosBanc = (CardViewMS) view.findViewById(R.id.fragment_cliente_detail__cardview_dados_bancarios);

        // The add and cancel buttons are plain TextViews. fabAdicionar gets its listener in both
        // branches below, while fabCancelar is hidden for ERP customers.
        TextView fabAdicionar = (TextView) view.findViewById(
                R.id.fragment_cliente_cadastro__fab_adicionar);

        TextView fabCancelar = (TextView) view.findViewById(
                R.id.fragment_cliente_cadastro__fab_cancelar);

        edRamo = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_ramo_atividade);
        edTipo = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_tipo);

        edMercado = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_tipomercado);
        edRegime = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_regime_tributario);
        edBeneficio = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_beneficio_fiscal);
        edIcms = (EditTextMS) view.findViewById(R.id.fragment_cliente_detail__edittext_contribuinte);

        // The fields are editable only when there is no cliente, its ERP id is null, or its ERP id
        // is 0. For example, erpid 0 takes this branch and wires all editors, while any other id
        // takes the else branch and hides the registration fields.
        if (cliente == null || cliente.getErpid() == null || cliente.getErpid() == 0) {

            /**
             * Razao social
             */

            edRazaoSocial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens a text prompt prefilled with the stored value. The entered text is
                    // upper-cased here, and onChangeRazaoSocial upper-cases it again, which leaves
                    // the result unchanged.
                    new InputDialog(edRazaoSocial, cliente.getNomeCliente(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeRazaoSocial(value.toUpperCase());
                                }
                            }).show();
                }
            });

            edNome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edNome, cliente.getNomeFantasia(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeNome(value.toUpperCase());
                                }
                            }).show();
                }
            });

            edSuframa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edSuframa, cliente.getSuframa(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeSuframa(value.toUpperCase());
                                }
                            }).show();
                }
            });

            // The CNPJ/CPF field uses a masked input whose mask depends on the person type already
            // chosen in edTipo.
            edCnpj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MaskedInputDialog.MaskedInputListener ouvinteMascara = new MaskedInputDialog.MaskedInputListener() {
                        @Override
                        public void onInputValue(String value) {
                            // Compares against the stored document and acts only on a different
                            // value, so confirming the same number skips the validity and
                            // uniqueness checks in onChangeCpfCnpj.
                            if (!value.equals(cliente.getCnpjCpf())) {
                                onChangeCpfCnpj(value);
                            }
                        }

                        // The document is taken from onInputValue, and this masked-value callback
                        // is left empty. The phone field does the opposite and stores the value
                        // from onInputMaskedValue.
                        @Override
                        public void onInputMaskedValue(String value) {
                            // Sem implementacao
                        }
                    };

                    // A null person type or JURIDICA opens the CNPJ mask; any other type, in
                    // practice FISICA, opens the CPF mask. Picking the type before typing the
                    // document therefore selects the matching mask.
                    if (cliente.getTipoCliente() == null || cliente.getTipoCliente().getId() == EnumTipoPessoa.JURIDICA.getId()) {
                        MaskedInputDialog inputDialog = new MaskedInputDialog(edCnpj.getContext(),
                                "Informe o CNPJ", "CNPJ", edCnpj.getText());
                        inputDialog.showCnpjInputDialog(ouvinteMascara);
                    } else {
                        MaskedInputDialog inputDialog = new MaskedInputDialog(edCnpj.getContext(),
                                "Informe o CPF", "CPF", edCnpj.getText());
                        inputDialog.showCpfInputDialog(ouvinteMascara);
                    }
                }
            });

            edInscricao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edInscricao, cliente.getInscricaoEstadual(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeInscricao(value.toUpperCase());
                                }
                            }).show();
                }
            });

            // CEP is entered through its own mask and stored from onInputValue without
            // upper-casing.
            edCep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaskedInputDialog inputDialog = new MaskedInputDialog(edCep.getContext(),
                            "Informe o CEP", "CEP", edCep.getText());
                    inputDialog.showCepInputDialog(new MaskedInputDialog.MaskedInputListener() {
                        @Override
                        public void onInputValue(String value) {
                            onChangeCep(value);
                        }

                        @Override
                        public void onInputMaskedValue(String value) {
                            // Sem implementacao
                        }
                    });
                }
            });

            edEndereco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edEndereco, cliente.getEnderecoCliente(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeEndereco(value.toUpperCase());

                                }
                            }).show();

                }
            });

            edNumero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike the address, the house number is passed on without upper-casing.
                    new InputDialog(edNumero, cliente.getNumeroEnderecoCliente(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeNumero(value);

                                }
                            }).show();

                }
            });

            edBairro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputDialog inputDialog = new InputDialog(edBairro,
                            cliente.getBairroCliente(), new InputDialog.OnChangeStringListener() {
                        @Override
                        public void onChangeStringValue(InputDialog inputDialog, String value) {
                            onChangeBairro(value.toUpperCase());
                        }
                    });

                    inputDialog.show();
                }
            });


            // The state is chosen from a list, not typed; onChangeEstado also clears the city and
            // recalculates the convenio.
            edEstado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEdEstado();
                }
            });

            edCidade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A city list needs a state first: with no UF stored, an error is set on the
                    // inner EditText and no dialog opens.
                    if (cliente.getUnidadeFederativaCliente() == null || cliente.getUnidadeFederativaCliente().isEmpty()) {
                        edCidade.getEditText().setError(getString(R.string.select_cidade_erro));
                    } else {
                        onClickCidade();
                    }
                }
            });

            // The commercial references, contact and bank fields below store text exactly as
            // typed, with no upper-casing.
            edRefComercial1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edRefComercial1, cliente.getRefComercial1(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeRefComercial1(value);

                                }
                            }).show();
                }
            });

            edRefComercial2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edRefComercial2, cliente.getRefComercial2(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeRefComercial2(value);

                                }
                            }).show();
                }
            });

            edContato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edContato, cliente.getContato(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeContato(value);

                                }
                            }).show();
                }
            });

            edBanco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edBanco, cliente.getBancoNome(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeBancoNome(value);

                                }
                            }).show();
                }
            });

            edAgencia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edAgencia, cliente.getBancoAgencia(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeBancoAgencia(value);

                                }
                            }).show();
                }
            });

            edConta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputDialog(edConta, cliente.getBancoConta(),
                            new InputDialog.OnChangeStringListener() {
                                @Override
                                public void onChangeStringValue(InputDialog inputDialog,
                                                                String value) {
                                    onChangeBancoConta(value);

                                }
                            }).show();
                }
            });

            // The six listeners that follow open single-choice dialogs over fixed enum values
            // instead of free text.
            edTipo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipoClienteDialog();
                }
            });

            edRamo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRamoAtividadeDialog();
                }
            });

            edMercado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipoMercadoDialog();
                }
            });

            edRegime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRegimeTributarioDialog();
                }
            });

            edBeneficio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBeneficioFiscalDialog();
                }
            });

            edIcms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContribuinteIcmsDialog();
                }
            });
        } else {

            // Branch for customers that already have an ERP id: every registration field is hidden
            // and no listeners are attached to them. Only the person type, convenio, phone and
            // e-mail widgets stay visible.
            edRazaoSocial.setVisibility(View.GONE);
            edNome.setVisibility(View.GONE);
            edSuframa.setVisibility(View.GONE);
            edCnpj.setVisibility(View.GONE);
            edInscricao.setVisibility(View.GONE);
            edCep.setVisibility(View.GONE);
            edEndereco.setVisibility(View.GONE);
            edNumero.setVisibility(View.GONE);
            edBairro.setVisibility(View.GONE);
            edEstado.setVisibility(View.GONE);
            edCidade.setVisibility(View.GONE);
            edRefComercial1.setVisibility(View.GONE);
            edRefComercial2.setVisibility(View.GONE);
            edContato.setVisibility(View.GONE);

            edBanco.setVisibility(View.GONE);
            edAgencia.setVisibility(View.GONE);
            edConta.setVisibility(View.GONE);

            // The bank card is hidden along with its three fields so that no empty card frame
            // remains.
            cvDadosBanc.setVisibility(View.GONE);

            edRamo.setVisibility(View.GONE);
            edMercado.setVisibility(View.GONE);
            edRegime.setVisibility(View.GONE);
            edBeneficio.setVisibility(View.GONE);
            edIcms.setVisibility(View.GONE);

            // With cancel hidden and the dialog non-cancelable, saving through fabAdicionar is the
            // only way to close the dialog for an ERP customer.
            fabCancelar.setVisibility(View.GONE);

        }

        // Phone, e-mail, NF e-mail and save are wired outside the branch, so they stay editable
        // for both new and ERP customers.
        edTelefone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaskedInputDialog.MaskedInputListener ouvinteMascara = new MaskedInputDialog.MaskedInputListener() {
                    @Override
                    public void onInputValue(String value) {
                        // Sem implementacao
                    }

                    @Override
                    public void onInputMaskedValue(String value) {
                        onChangeTelefone(value);
                    }
                };

                // The mask follows the stored UF. "SP" in any letter case opens the 11-digit mask
                // (XX)XXXXX-XXXX, while any other, null or empty UF opens the 10-digit
                // (XX)XXXX-XXXX. Unlike the document and CEP fields, the formatted value from
                // onInputMaskedValue is what gets stored.
                if (!StringUtils.isNullOrEmpty(cliente.getUnidadeFederativaCliente())&& cliente.getUnidadeFederativaCliente().equalsIgnoreCase("SP")) {
                    MaskedInputDialog inputDialog = new MaskedInputDialog(
                            edTelefone.getContext(),
                            "Informe o telefone",
                            "(XX)XXXXX-XXXX",
                            edTelefone.getText());
                    inputDialog.showPhone11InputDialog(ouvinteMascara);
                }else {
                    MaskedInputDialog inputDialog = new MaskedInputDialog(
                        edTelefone.getContext(),
                        "Informe o telefone",
                        "(XX)XXXX-XXXX",
                        edTelefone.getText());
                    inputDialog.showPhone10InputDialog(ouvinteMascara);
                }
            }
        });

        edEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputDialog(edEmail, cliente.getEmailCliente(),
                        new InputDialog.OnChangeStringListener() {
                            @Override
                            public void onChangeStringValue(InputDialog inputDialog,
                                                            String value) {
                                if (!StringUtils.isNullOrEmpty(value) && (value.length() >= 5 && value.contains("@"))) {
                                    onChangeEmail(value.toUpperCase());
                                } else
                                    DialogBuilder.w(getContext(), "E-mail inválido.");

                            }
                        }).show();
            }
        });

        edEmailNF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new InputDialog(edEmailNF, cliente.getEmailNotasFiscais(),
                        new InputDialog.OnChangeStringListener() {
                            @Override
                            public void onChangeStringValue(InputDialog inputDialog,
                                                            String value) {
                                // Same acceptance rule as the customer e-mail: non-empty, length
                                // of 5 or more, and an '@'.
                                if (!StringUtils.isNullOrEmpty(value) && (value.length() >= 5 && value.contains("@"))) {
                                    onChangeEmailNF(value.toUpperCase());
                                } else
                                    DialogBuilder.w(getContext(), "E-mail inválido.");

                            }
                        }).show();
            }
        });

        // Saving runs the full validation in onSalvar; the dialog stays open if any check fails.
        fabAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onSalvar();

            }
        });

        // Cancel asks for confirmation before possibly deleting the draft customer.
        fabCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelar();
            }
        });

        // Runs last, after all widgets are bound, so that no setText call meets a null field.
        refreshView();
    }

    /**
     * Seeds the location tables only when the state table is empty. Any exception is only logged,
     * so a failure partway through leaves the states and cities stored up to that point, and on
     * the next open a non-empty table skips seeding.
     */
    private void getListaEstados() {

        try {
            List<Estado> list = DaoFactory.getInstance().getEstadoDao().loadAll();

            if (list.isEmpty()) {
                createStateList();
            }
        } catch (Exception e) {
            // Logged instead of shown, so the dialog still opens even when seeding fails; the
            // state list may then be empty or partial.
            Log.e("TAG", "daoEstado", e);
        }
    }

    /**
     * Reads estados/estados.csv one line per state in "UF,Name" form. Each line is split on
     * commas, and a line without a comma makes index 1 throw, which aborts the rest of the import.
     * For every state it stores the state and then loads that state's city file. The local list is
     * only filled here.
     */
    private void createStateList() throws Exception {

        final List<Estado> list = new ArrayList<>();

        AssetManager assetManager = getActivity().getAssets();

        String arquivoEstados = "estados/estados.csv";
        BufferedReader br = null;
        Estado estado;

        try {
            // The asset is read with the platform's default charset through InputStreamReader; the
            // reader is closed in the finally block even if parsing fails.
            br = new BufferedReader(new InputStreamReader(assetManager.open(arquivoEstados)));
            String row;


            while ((row = br.readLine()) != null) {
                // Only the first two comma-separated columns are used; any further columns on the
                // line are ignored.
                String[] stringRow = row.split(",");
                String uf = stringRow[0];
                String nome = stringRow[1];

                estado = new Estado();
                // Both values are trimmed, upper-cased and passed through removeSpecialCharacters
                // before storing, so a row such as " sp , Name" yields the UF "SP".
                estado.setNome(StringUtils.removeSpecialCharacters(nome.trim().toUpperCase()));
                estado.setUf(StringUtils.removeSpecialCharacters(uf.trim().toUpperCase()));

                list.add(estado);
                // The state is written before getCities runs because getCities copies
                // estado.getId() into every city's reference code.
                DaoFactory.getInstance().getEstadoDao().insertOrReplaceInTx(estado);
                // Each state pulls in its own city file; a missing city asset throws and stops the
                // whole import, including the states after it.
                getCities(estado);


            }

        } finally {
            if (br != null) {
                br.close();
            }
        }

    }

    /*
  * return cities
  */
    private List<Cidade> getCities(final Estado estado) throws Exception {
        // Loads one state's cities from the asset file named after its UF, one city name per line,
        // and stores them all in a single transaction after the file has been read.
        final List<Cidade> listaCidades = new ArrayList<>();

        AssetManager assetManager = getActivity().getAssets();


        Cidade cidade;

        String arquivoCidades = "cidades/state.csv";
        // The placeholder "state" is replaced with the lower-cased UF; for example, UF "SP" gives
        // "cidades/sp.csv".
        arquivoCidades = arquivoCidades.replace("state", estado.getUf().trim().toLowerCase());


        BufferedReader br = null;

        try {
            br = new BufferedReader(new InputStreamReader(assetManager.open(arquivoCidades)));
            String linha;
            while ((linha = br.readLine()) != null) {
                // Blank lines are skipped, so a trailing newline in the file adds no empty city.
                if (!StringUtils.isNullOrEmpty(linha)) {
                    cidade = new Cidade();
                    cidade.setNome(StringUtils.removeSpecialCharacters(linha.trim().toUpperCase()));
                    cidade.setEstado(estado);
                    // Each city gets both the Estado object and its id; the id is the one assigned
                    // when the state was stored in createStateList.
                    cidade.setEstadoReferenceCode(estado.getId());
                    listaCidades.add(cidade);

                }
            }
        } finally {
            if (br != null) {
                br.close();
            }
        }

        // All cities are inserted in one transaction after the reader is closed; a read failure
        // earlier means none of this state's cities are stored.
        DaoFactory.getInstance().getCidadeDao().insertOrReplaceInTx(listaCidades);
        return listaCidades;
    }

    /**
     * On CLick cidade Dialog
     * <p/>
     * Lista de cidades de acodo com o estado selecionado
     */
    private void onClickCidade() {

        // estado is filled by onChangeEstado. For an existing customer that never picked a state
        // in this dialog, it is resolved here by comparing the stored UF, trimmed and
        // case-insensitive, against the manager's list. When several states match, the loop keeps
        // the last one.
        if (estado == null) {
            for (Estado e : manager.getEstadoList()) {
                if (e.getUf() != null && e.getUf().trim().equalsIgnoreCase(cliente.getUnidadeFederativaCliente().trim())) {
                    estado = e;
                }
            }
            // No state matches the stored UF, so the city error is shown on the field and no list
            // opens.
            if (estado == null) {
                edCidade.getEditText().setError(getString(R.string.select_cidade_erro));
                return;
            }
        }
        // The state's cities are used in their stored order; strList mirrors them by index, so
        // position which in the dialog picks list.get(which).
        final List<Cidade> list = estado.getCidades();
        final List<String> strList = new ArrayList<>();

        for (int i = 0; i < list.size(); ++i) {
            strList.add(list.get(i).getNome());
        }

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
        dialog.title("Selecione a cidade:");
        dialog.items(strList);
        // -1 preselects no item. The callback returns true and dismisses the dialog explicitly
        // after a valid pick.
        dialog.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                       CharSequence text) {
                // which is -1 when nothing is selected, in which case nothing changes.
                if (which != -1) {
                    try {
                        // The text set here is immediately overwritten by refreshView inside
                        // onChangeCidade with the city name the manager stored.
                        edCidade.setText(strList.get(which));
                        onChangeCidade(list.get(which));
                        dialog.dismiss();
                    } catch (Exception e) {
                        AlertUtils.showError(getContext(), e);

                    }
                }

                return true;
            }
        });
        dialog.show();
    }

    /**
     * Lists every state the manager returns as "UF - name", for example "SP - NAME", with
     * positions matching the list so the chosen index maps straight back to an Estado.
     */
    private void onClickEdEstado() {

        final List<Estado> list = manager.getEstadoList();
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            items.add(list.get(i).getUf().toUpperCase() + " - " + list.get(i).getNome());
        }

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
        dialog.title("Selecione o estado:");
        dialog.items(items);
        dialog.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                       CharSequence text) {
                if (which != -1) {
                    try {
                        // Applies the state, clears the city and recalculates the convenio; the
                        // dialog closes only if that succeeds.
                        onChangeEstado(list.get(which));
                        dialog.dismiss();
                    } catch (Exception e) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), e);
                        }

                    }
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Trata email paraNotas Fiscais
     *
     * @param value
     */
    private void onChangeEmailNF(final String value) {
        // Every onChange handler below follows the same pattern: the manager applies the value and
        // returns the Cliente, the field takes that instance, and refreshView redraws all widgets.
        // An exception is shown only while the fragment is attached, and the previous Cliente is
        // kept.
        try {
            cliente = manager.setEmailNotasFiscais(cliente, value.toUpperCase());
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata email.
     *
     * @param value
     */
    private void onChangeEmail(final String value) {
        try {
            cliente = manager.setEmailCliente(cliente, value.toUpperCase());
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata telefone.
     *
     * @param value
     */
    private void onChangeTelefone(final String value) {
        try {
            // Stores the masked phone text exactly as the input dialog formatted it.
            cliente = manager.setFoneCliente(cliente, value);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata cidade
     *
     * @param cidade
     */
    private void onChangeCidade(final Cidade cidade) {
        try {
            // Receives the Cidade object rather than its name; onChangeEstado also calls this
            // setter with null to clear the city.
            cliente = manager.setCidadeCliente(cliente, cidade);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }

    }

    /**
     * Trata Estado
     *
     * @param estado
     */
    private void onChangeEstado(final Estado estado) {
        // The order matters: the UF is set first, then the city is cleared so a city from the
        // previous state cannot remain, then estado is remembered for onClickCidade's list.
        // defineConvenio runs last so it sees the new state.
        try {
            cliente = manager.setUnidadeFederativaCliente(cliente, estado);
            // Clearing the city means a customer who changes state has to pick a city again before
            // clientValidate accepts the record.
            cliente = manager.setCidadeCliente(cliente, null);
            // Caches the chosen state so the next city dialog uses it without searching the
            // manager's list again.
            this.estado = estado;
            // The convenio is recalculated after state, state registration and activity changes,
            // so what refreshView shows always reflects the latest of those inputs.
            this.cliente = manager.defineConvenio(cliente);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata bairro.
     *
     * @param value
     */
    private void onChangeBairro(final String value) {
        try {
            cliente = manager.setBairroCliente(cliente, value.toUpperCase());
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }


    /**
     * Trata endereço.
     *
     * @param value
     */
    private void onChangeEndereco(final String value) {
        try {
            cliente = manager.setEnderecoCliente(cliente, value.toUpperCase());
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata nº.
     *
     * @param value
     */
    private void onChangeNumero(final String value) {
        try {
            // The number is stored as typed; clientValidate requires it together with the address.
            cliente = manager.setNumeroEnderecoCliente(cliente, value);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata referência comercial 1.
     *
     * @param value
     */
    private void onChangeRefComercial1(final String value) {
        try {
            // Commercial reference 1 is required by clientValidate; reference 2, set by the next
            // handler, is not.
            cliente = manager.setRefComercial1Cliente(cliente, value);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata referência comercial 2.
     *
     * @param value
     */
    private void onChangeRefComercial2(final String value) {
        try {
            cliente = manager.setRefComercial2Cliente(cliente, value);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata contato.
     *
     * @param value
     */
    private void onChangeContato(final String value) {
        try {
            cliente = manager.setContatoCliente(cliente, value);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata nome do banco.
     *
     * @param value
     */
    private void onChangeBancoNome(final String value) {
        try {
            // The bank name, branch and account are stored as typed, and none of them is checked
            // by clientValidate.
            cliente = manager.setBancoNome(cliente, value);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata agência bancária.
     *
     * @param value
     */
    private void onChangeBancoAgencia(final String value) {
        try {
            cliente = manager.setBancoAgencia(cliente, value);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata conta bancária.
     *
     * @param value
     */
    private void onChangeBancoConta(final String value) {
        try {
            cliente = manager.setBancoConta(cliente, value);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata CEP.
     *
     * @param value
     */
    private void onChangeCep(final String value) {
        try {
            // The CEP comes from the mask's onInputValue; clientValidate requires it to be
            // non-empty.
            cliente = manager.setCepCliente(cliente, value);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata inscrição estadual.
     *
     * @param value
     */
    private void onChangeInscricao(final String value) {
        try {
            // A new state registration also re-runs defineConvenio, so the convenio shown can
            // change right after this field is edited.
            cliente = manager.setInscricaoEstadual(cliente, value.toUpperCase());
            this.cliente = manager.defineConvenio(cliente);
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata Suframa.
     *
     * @param value
     */
    private void onChangeSuframa(final String value) {
        try {
            cliente = manager.setSuframa(cliente, value.toUpperCase());
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata nome fantasia.
     *
     * @param value
     */
    private void onChangeNome(final String value) {
        try {
            cliente = manager.setNomeFantasia(cliente, value.toUpperCase());
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata razao social.
     *
     * @param value
     */
    private void onChangeRazaoSocial(final String value) {
        try {
            // The razão social is stored as nomeCliente, which clientValidate requires.
            cliente = manager.setNomeCliente(cliente, value.toUpperCase());
            refreshView();
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Trata CPF/CNPJ
     *
     * @param value
     */
    private void onChangeCpfCnpj(final String value) {
        try {
            // The number is accepted if it is valid as either a CNPJ or a CPF, whatever person
            // type is selected. An invalid number shows cpf_cnpj_invalido and leaves the stored
            // document unchanged.
            if (!ValidatorHelper.isValidCNPJ(value) && !ValidatorHelper
                    .isValidCPF(value)) {
                DialogBuilder.m(getContext(), getString(R.string.cpf_cnpj_invalido));
            } else {
                // A valid number is stored only when the manager reports no other customer with
                // it; otherwise cpf_cnpj_duplicado is shown. Messages use DialogBuilder.m, while
                // thrown exceptions use DialogBuilder.e.
                if (manager.validarCnpjUnico(value)) {
                    cliente = manager.setCnpjCpf(cliente, value.toUpperCase());
                    refreshView();
                } else {
                    DialogBuilder.m(getContext(), getString(R.string.cpf_cnpj_duplicado));
                }
            }

        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }


    /**
     * Finaliza cadastro
     */
    private void onSalvar() {

        // Validation runs in a fixed order: e-mail and phone first, then the required fields. Only
        // when both pass is the record persisted, and insertOrUpdate's returned Cliente replaces
        // the field. The sync status of that returned record decides whether the user is asked to
        // confirm before closing.
        try {
            // Each check shows its own warning and returns false, so at most one warning appears
            // per save attempt.
            if (validateEmailTel(cliente)) {
                if (clientValidate(cliente)){
                // The record is persisted before any confirmation, so answering "no" below keeps
                // the saved data and only leaves the dialog open.
                cliente = manager.insertOrUpdate(cliente);
                // A result still marked EDITANDO shows the camposObrigatorios prompt. Only the
                // positive answer closes the dialog and notifies the listener; the negative answer
                // just closes the prompt.
                if (cliente.getSituacaoSincronismo().getId() == EnumSituacaoSincronismo.EDITANDO.getId()) {

                    new MaterialDialog.Builder(getActivity())
                            .title(getString(R.string.label_aviso))
                            .content(getString(R.string.clienteCadastroDialog_camposObrigatorios))
                            .positiveText(getString(R.string.label_sim))
                            .positiveColor(getActivity().getResources().getColor(R.color.green))
                            .negativeColor(getActivity().getResources().getColor(R.color.red))

                            .negativeText(getString(R.string.label_nao))
                            .positiveColor(getResources().getColor(R.color.green))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    try {
                                        // The fragment is dismissed before the listener runs, and
                                        // the listener receives the Cliente returned by
                                        // insertOrUpdate.
                                        dismiss();
                                        if (listener != null) {
                                            listener.onFinishCadastrarCliente(cliente);
                                        }
                                    } catch (Exception e) {
                                        if (getContext()!= null) {
                                            DialogBuilder.e(getContext(), e);
                                        }
                                    }
                                }
                            })
                            .show();
                } else {
                    // Any other sync status closes the dialog right away and reports the saved
                    // customer.
                    dismiss();
                    if (listener != null) {
                        listener.onFinishCadastrarCliente(cliente);
                    }
                }
            }
            }
        } catch (Exception e) {
            if (getContext()!= null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }


    /**
     * Valida e-mail e telefone do cliente
     *
     * @param cliente
     */
    private boolean validateEmailTel(final Cliente cliente) {

        // E-mail and phone are both required; if either is null or empty, one combined warning is
        // shown and saving stops.
        if (StringUtils.isNullOrEmpty(cliente.getEmailCliente()) ||
                StringUtils.isNullOrEmpty(cliente.getFoneCliente())) {

            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(getString(R.string.clienteCadastroDialog_EmailTelObrigatorios))
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            // Returning false keeps the dialog open; the warning's OK button only closes the
            // warning.
            return false;
        } else{
            return true;
        }
    }

    /**
     * Checks the required fields in this order: document, CEP, address with number, district,
     * city, razão social, nome fantasia, state registration, UF, NF e-mail, contact, commercial
     * reference 1. The first empty one shows its warning and returns false. For example, a record
     * missing both CEP and district reports only the CEP. Reference 2, the bank data and the enum
     * choices are not checked.
     */
    private boolean clientValidate(final Cliente cliente){
        // The document check comes first, so a record without CNPJ/CPF never reaches the address
        // checks.
        if (StringUtils.isNullOrEmpty(cliente.getCnpjCpf())) {

            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_cnpjCpfObrigatorios)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }else if(StringUtils.isNullOrEmpty(cliente.getCepCliente())){
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_cepObrigatorio)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }else if (StringUtils.isNullOrEmpty(cliente.getEnderecoCliente()) || StringUtils.isNullOrEmpty(cliente.getNumeroEnderecoCliente())) {
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_enderecoObrigatorio)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }else if (StringUtils.isNullOrEmpty(cliente.getBairroCliente())){
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_bairroObrigatorio)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }else if (StringUtils.isNullOrEmpty(cliente.getCidadeCliente())){
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_cidadeObrigatorio)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;

        }else if (StringUtils.isNullOrEmpty(cliente.getNomeCliente())) {

            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_nomeClienteObrigatorio)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        } else if (StringUtils.isNullOrEmpty(cliente.getNomeFantasia())){
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_nomeFantasiaObrigatorio)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }else if(StringUtils.isNullOrEmpty(cliente.getInscricaoEstadual())) {
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_inscricaoEstadualObrigatorio)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))

                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;

        }else if(StringUtils.isNullOrEmpty(cliente.getUnidadeFederativaCliente())){
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_unidadeFederativaObrigatorio)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))

                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;

        }else if(StringUtils.isNullOrEmpty(cliente.getEmailNotasFiscais())){
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content(R.string.clienteCadastroDialog_emailNfObrigatorio)
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }else if(StringUtils.isNullOrEmpty(cliente.getContato())){
            // The contact and commercial-reference messages are literal strings instead of string
            // resources, so they are not translated with the rest.
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.label_aviso))
                    .content("O campo Contato é obrigatório")
                    .positiveText(getString(R.string.label_ok))
                    .positiveColor(getActivity().getResources().getColor(R.color.green))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }else if(StringUtils.isNullOrEmpty(cliente.getRefComercial1())){
            new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.label_aviso))
                .content("O campo Referência Comercial é obrigatório")
                .positiveText(getString(R.string.label_ok))
                .positiveColor(getActivity().getResources().getColor(R.color.green))
                .positiveColor(getResources().getColor(R.color.green))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
            return false;
        }else {
            return true;
        }
    }


    /**
     * Cancela cadastro do cliente.
     */
    private void onCancelar() {

        // Asks for confirmation; only the positive answer acts, and the negative answer just
        // closes the confirmation and leaves the registration open.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.confirmation)
                .content("Cancelar o cadastro?")
                .positiveText(getString(R.string.label_sim))
                .negativeText(getString(R.string.label_nao))
                .positiveColor(getResources().getColor(R.color.green))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // The record is deleted only when it has no ERP id (null or 0); a customer
                        // with an ERP id is never deleted here, although the dialog still closes.
                        if (cliente.getErpid() == null || cliente.getErpid() == 0) {
                            manager.excluirCliente(cliente);
                        }
                        // Dismissal and onExcluirCliente happen whether or not a deletion took
                        // place.
                        dismiss();
                        if (listener != null) {
                            listener.onExcluirCliente();
                        }

                    }
                })
                .show();
    }

    /**
     * Valor para ICMS contribuinte(Sim/Não)
     */
    private void showContribuinteIcmsDialog() {
        try {

            // Option order defines the mapping used in onSelection: position 0 is NAO and 1 is
            // SIM.
            List<String> items = new ArrayList<>();
            items.add(EnumSimNao.NAO.getLabel());
            items.add(EnumSimNao.SIM.getLabel());

            // index stays -1 when the indicator is unset or matches neither comparison, so no
            // option is preselected.
            int index = -1;
            if (cliente.getIndicadorCliente() != null) {
                if (cliente.getIndicadorCliente().getValue().equals(EnumSimNao.NAO.getLabel())) {
                    index = 0;
                } else if (cliente.getIndicadorCliente().getValue().equals(EnumSimNao.SIM.getValue())) {
                    index = 1;

                }
            }
            // Kept final so the callback can compare the user's pick against the initial
            // selection.
            final int selectedIntex = index;

            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
            dialog.title("Contribui ICMS:");
            dialog.items(items);
            // The dialog opens with selectedIntex checked; picking an item fires onSelection with
            // its position.
            dialog.itemsCallbackSingleChoice(selectedIntex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                           CharSequence text) {
                    try {
                        // Picking the option that was already preselected makes no manager call,
                        // so the record is not touched again.
                        if (which != selectedIntex) {
                            switch (which) {
                                case 0:
                                    cliente = manager.setIndicadorCliente(cliente, EnumSimNao.NAO
                                    );
                                    refreshView();
                                    break;
                                case 1:
                                    cliente = manager.setIndicadorCliente(cliente, EnumSimNao.SIM);
                                    refreshView();
                                    break;

                            }
                        }
                    } catch (Exception e) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), e);

                        }

                    }
                    // Returning true lets the single-choice selection stand; the dialog is not
                    // dismissed explicitly here.
                    return true;
                }
            });
            dialog.show();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Tipo Beneficio Fiscal/ Zona
     */
    private void showBeneficioFiscalDialog() {
        try {

            // Five options in fixed order; positions 0 to 4 map to NENHUM, ZONA_FRANCA_MANAUS,
            // ZONA_FRANCA, AREA_LIVRE and AMAZONIA in the switch below. The choice is stored
            // through setZonaFranca.
            List<String> items = new ArrayList<>();
            items.add(EnumBeneficioFiscal.NENHUM.getLabel());
            items.add(EnumBeneficioFiscal.ZONA_FRANCA_MANAUS.getLabel());
            items.add(EnumBeneficioFiscal.ZONA_FRANCA.getLabel());
            items.add(EnumBeneficioFiscal.AREA_LIVRE.getLabel());
            items.add(EnumBeneficioFiscal.AMAZONIA.getLabel());

            // The preselection walks the same five values in list order and leaves -1 when none
            // match.
            int index = -1;
            if (cliente.getZonaFranca() != null) {
                if (cliente.getZonaFranca().getValue().equals(EnumBeneficioFiscal.NENHUM.getLabel())) {
                    index = 0;
                } else if (cliente.getZonaFranca().getValue().equals(EnumBeneficioFiscal.ZONA_FRANCA_MANAUS.getLabel())) {
                    index = 1;

                } else if (cliente.getZonaFranca().getValue().equals(EnumBeneficioFiscal.ZONA_FRANCA.getValue())) {
                    index = 2;

                } else if (cliente.getZonaFranca().getValue().equals(EnumBeneficioFiscal.AREA_LIVRE.getValue())) {
                    index = 3;

                } else if (cliente.getZonaFranca().getValue().equals(EnumBeneficioFiscal.AMAZONIA.getValue())) {
                    index = 4;

                }
            }
            final int selectedIntex = index;

            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
            dialog.title("Selecione o Beneficio Fiscal:");
            dialog.items(items);
            dialog.itemsCallbackSingleChoice(selectedIntex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                           CharSequence text) {
                    try {
                        // Re-choosing the preselected benefit does nothing; any other choice is
                        // stored and redrawn.
                        if (which != selectedIntex) {
                            switch (which) {
                                case 0:
                                    cliente = manager.setZonaFranca(cliente, EnumBeneficioFiscal.NENHUM
                                    );
                                    refreshView();
                                    break;
                                case 1:
                                    cliente = manager.setZonaFranca(cliente, EnumBeneficioFiscal.ZONA_FRANCA_MANAUS);
                                    refreshView();
                                    break;
                                case 2:
                                    cliente = manager.setZonaFranca(cliente, EnumBeneficioFiscal.ZONA_FRANCA);
                                    refreshView();
                                    break;
                                case 3:
                                    cliente = manager.setZonaFranca(cliente, EnumBeneficioFiscal.AREA_LIVRE);
                                    refreshView();
                                    break;
                                case 4:
                                    cliente = manager.setZonaFranca(cliente, EnumBeneficioFiscal.AMAZONIA);
                                    refreshView();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), e);

                        }

                    }
                    return true;
                }
            });
            dialog.show();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Tipo Regime Tributario
     */
    private void showRegimeTributarioDialog() {
        try {

            // Three regimes in fixed order: positions 0, 1 and 2 map to SIMPLES_NACIONAL,
            // SIMPLES_NACIONAL_EXCESSO and REGIME_NORMAL.
            List<String> items = new ArrayList<>();
            items.add(EnumRegimeTributario.SIMPLES_NACIONAL.getLabel());
            items.add(EnumRegimeTributario.SIMPLES_NACIONAL_EXCESSO.getLabel());
            items.add(EnumRegimeTributario.REGIME_NORMAL.getLabel());

            int index = -1;
            if (cliente.getRegimeTributario() != null) {
                if (cliente.getRegimeTributario().getValue().equals(EnumRegimeTributario.SIMPLES_NACIONAL.getLabel())) {
                    index = 0;
                } else if (cliente.getRegimeTributario().getValue().equals(EnumRegimeTributario.SIMPLES_NACIONAL_EXCESSO.getValue())) {
                    index = 1;

                } else if (cliente.getRegimeTributario().getValue().equals(EnumRegimeTributario.REGIME_NORMAL.getValue())) {
                    index = 2;

                }
            }
            final int selectedIntex = index;

            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
            dialog.title("Selecione o Regime Tributario:");
            dialog.items(items);
            dialog.itemsCallbackSingleChoice(selectedIntex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                           CharSequence text) {
                    try {
                        if (which != selectedIntex) {
                            switch (which) {
                                case 0:
                                    cliente = manager.setRegimeTributario(cliente, EnumRegimeTributario.SIMPLES_NACIONAL
                                    );
                                    refreshView();
                                    break;
                                case 1:
                                    cliente = manager.setRegimeTributario(cliente, EnumRegimeTributario.SIMPLES_NACIONAL_EXCESSO);
                                    refreshView();
                                    break;
                                case 2:
                                    cliente = manager.setRegimeTributario(cliente, EnumRegimeTributario.REGIME_NORMAL);
                                    refreshView();
                                    break;

                            }
                        }
                    } catch (Exception e) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), e);

                        }

                    }
                    return true;
                }
            });
            dialog.show();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Tipo Mercado
     */
    private void showTipoMercadoDialog() {
        try {

            // Three market types in fixed order: positions 0, 1 and 2 map to INTERNO, EXTERNO and
            // PROSPECT.
            List<String> items = new ArrayList<>();
            items.add(EnumTipoMercadoCliente.INTERNO.getLabel());
            items.add(EnumTipoMercadoCliente.EXTERNO.getLabel());
            items.add(EnumTipoMercadoCliente.PROSPECT.getLabel());

            int index = -1;
            if (cliente.getTipoMercado() != null) {
                if (cliente.getTipoMercado().getValue().equals(EnumTipoMercadoCliente.INTERNO.getLabel())) {
                    index = 0;
                } else if (cliente.getTipoMercado().getValue().equals(EnumTipoMercadoCliente.EXTERNO.getValue())) {
                    index = 1;

                } else if (cliente.getTipoMercado().getValue().equals(EnumTipoMercadoCliente.PROSPECT.getValue())) {
                    index = 2;

                }
            }
            final int selectedIntex = index;

            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
            dialog.title("Selecione o Tipo:");
            dialog.items(items);
            dialog.itemsCallbackSingleChoice(selectedIntex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                           CharSequence text) {
                    try {
                        if (which != selectedIntex) {
                            switch (which) {
                                case 0:
                                    cliente = manager.setTipoMercado(cliente, EnumTipoMercadoCliente.INTERNO
                                    );
                                    refreshView();
                                    break;
                                case 1:
                                    cliente = manager.setTipoMercado(cliente, EnumTipoMercadoCliente.EXTERNO);
                                    refreshView();
                                    break;
                                case 2:
                                    cliente = manager.setTipoMercado(cliente, EnumTipoMercadoCliente.PROSPECT);
                                    refreshView();
                                    break;

                            }
                        }
                    } catch (Exception e) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), e);

                        }

                    }
                    return true;
                }
            });
            dialog.show();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Tipo Cliente
     */
    private void showTipoClienteDialog() {
        try {

            // Two person types: 0 is JURIDICA and 1 is FISICA. This choice decides whether the
            // document field opens the CNPJ or the CPF mask, but changing it does not clear a
            // document already stored.
            List<String> items = new ArrayList<>();
            items.add(EnumTipoPessoa.JURIDICA.getLabel());
            items.add(EnumTipoPessoa.FISICA.getLabel());

            int index = -1;
            if (cliente.getTipoCliente() != null) {
                if (cliente.getTipoCliente().getValue().equals(EnumTipoPessoa.JURIDICA.getLabel())) {
                    index = 0;
                } else if (cliente.getTipoCliente().getValue().equals(EnumTipoPessoa.FISICA.getValue())) {
                    index = 1;

                }
            }
            final int selectedIntex = index;

            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
            dialog.title("Selecione o Tipo:");
            dialog.items(items);
            dialog.itemsCallbackSingleChoice(selectedIntex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                           CharSequence text) {
                    try {
                        // Re-choosing the current type leaves the record as it is.
                        if (which != selectedIntex) {
                            switch (which) {
                                case 0:
                                    cliente = manager.setTipoCliente(cliente, EnumTipoPessoa.JURIDICA
                                    );
                                    refreshView();
                                    break;
                                case 1:
                                    cliente = manager.setTipoCliente(cliente, EnumTipoPessoa.FISICA);
                                    refreshView();
                                    break;

                            }
                        }
                    } catch (Exception e) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), e);

                        }

                    }
                    return true;
                }
            });
            dialog.show();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Ramo de atividade
     */
    private void showRamoAtividadeDialog() {
        try {

            // Three activities in fixed order: 0 VAREJO, 1 ATACADO, 2 INDUSTRIA. Besides storing
            // the activity, each choice assigns a price table and recalculates the convenio.
            List<String> items = new ArrayList<>();
            items.add(EnumRamoAtividade.VAREJO.getLabel());
            items.add(EnumRamoAtividade.ATACADO.getLabel());
            items.add(EnumRamoAtividade.INDUSTRIA.getLabel());

            int index = -1;
            if (cliente.getRamoAtividade() != null) {
                if (cliente.getRamoAtividade().getValue().equals(EnumRamoAtividade.VAREJO.getLabel())) {
                    index = 0;
                } else if (cliente.getRamoAtividade().getValue().equals(EnumRamoAtividade.ATACADO.getValue())) {
                    index = 1;

                } else if (cliente.getRamoAtividade().getValue().equals(EnumRamoAtividade.INDUSTRIA.getValue())) {
                    index = 2;

                }
            }
            final int selectedIntex = index;

            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
            dialog.title("Selecione o Ramo de Atividade:");
            dialog.items(items);
            dialog.itemsCallbackSingleChoice(selectedIntex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                           CharSequence text) {
                    try {
                        if (which != selectedIntex) {
                            switch (which) {
                                case 0:
                                    cliente = manager.setRamoAtividade(cliente, EnumRamoAtividade.VAREJO
                                    );
                                    // Retail and wholesale both get TABELA_PRECO_PADRAO, linked by
                                    // the customer's reference code; the return value is not used.
                                    manager.setTabelaPreco(cliente.getReferenceCode(), TabelaPrecoManagerService.TABELA_PRECO_PADRAO);
                                    // The activity is set before defineConvenio runs, so the
                                    // convenio is computed from the new activity.
                                    cliente = manager.defineConvenio(cliente);
                                    refreshView();
                                    break;
                                case 1:
                                    cliente = manager.setRamoAtividade(cliente, EnumRamoAtividade.ATACADO);
                                    manager.setTabelaPreco(cliente.getReferenceCode(), TabelaPrecoManagerService.TABELA_PRECO_PADRAO);
                                    cliente = manager.defineConvenio(cliente);
                                    refreshView();
                                    break;
                                case 2:
                                    cliente = manager.setRamoAtividade(cliente, EnumRamoAtividade.INDUSTRIA);
                                    // Industry is the only activity that gets
                                    // TABELA_PRECO_PADRAO_INDUSTRIA instead of the default table.
                                    manager.setTabelaPreco(cliente.getReferenceCode(), TabelaPrecoManagerService.TABELA_PRECO_PADRAO_INDUSTRIA);
                                    cliente = manager.defineConvenio(cliente);
                                    refreshView();
                                    break;

                            }
                        }
                    } catch (Exception e) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), e);

                        }

                    }
                    return true;
                }
            });
            dialog.show();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Interface Listener.
     */
    public interface CadastroClienteListener {
        /**
         * Called after the dialog is dismissed on a successful save, with the Cliente returned by
         * insertOrUpdate.
         */
        void onFinishCadastrarCliente(final Cliente cliente);

        /**
         * Called after a confirmed cancel, whether or not the record was deleted.
         */
        void onExcluirCliente();
    }
}
