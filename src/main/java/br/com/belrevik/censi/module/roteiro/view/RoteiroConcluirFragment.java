/*
 * Screen for completing one client of a roteiro (a RoteiroCliente). The user sets its situation
 * from a parameter list and edits its observation and reason, each through a dialog. Each edit is
 * passed to RoteiroManager and followed by refreshView. The situation list is loaded in
 * doInBackground only once and kept in two matching structures (situacaoList and
 * situacaoStringList). Completing requires a situation other than null or 0. It then calls the
 * controller, notifies the listener and goes back.
 */
package br.com.belrevik.censi.module.roteiro.view;

import android.view.View;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.RoteiroCliente;
import br.com.belrevik.censi.module.roteiro.service.RoteiroManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.InputDialog;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class RoteiroConcluirFragment extends AbstractFragment {
    private FloatingActionButton fab;
    private EditTextMS edSituacao, edObservacao, edMotivo;
    private TextView tvTitle;

    /**
     * Set only by the two-argument getInstance; the one-argument factory leaves it null.
     */
    private ConcluirRoteiroClienteListener listener;
    private RoteiroManager controller;
    private RoteiroCliente roteiroCliente;
    /**
     * Situation parameters, each with a description and a numeric value stored as text.
     * situacaoStringList holds the descriptions at the same indexes.
     */
    private List<Parametro> situacaoList;
    private String[] situacaoStringList;
    /**
     * Carries a failure from doInBackground to onPostExecute.
     */
    private Exception exception;

    /**
     * Called after concluirRoteiroCliente succeeds and before backFragment, so the caller sees the
     * completed RoteiroCliente.
     */
    public interface ConcluirRoteiroClienteListener {
        void onConcluirRoteiroCliente(RoteiroCliente roteiroCliente);
    }


    public RoteiroConcluirFragment() {
        layoutId = R.layout.fragment_roteiro_concluir;
    }

    @Override
    protected void initComponent(View view) {
        try {
            this.edMotivo = (EditTextMS) view.findViewById(R.id.fragmentRotaConcluir_motivo);
            this.edSituacao = (EditTextMS) view.findViewById(R.id.fragmentRotaConcluir_situacao);
            this.edObservacao = (EditTextMS) view.findViewById(R.id.fragmentRotaConcluir_observacao);
            this.tvTitle = (TextView) view.findViewById(R.id.titulo);
            this.fab = (FloatingActionButton) view.findViewById(R.id.fragmentRotaConcluir_fab);
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    protected void initListeners() {
        try {
            this.edMotivo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMotivo();
                }
            });

            this.edSituacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSituacao();
                }
            });

            this.edObservacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickObservacao();
                }
            });

            this.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickConcluir();
                }
            });
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    private void onClickConcluir() {
        try {
            // A null situation gives the "required" warning. A value of 0 gives the error warning,
            // and that 0 is used directly as the index, so the message names the first
            // description.
            if (roteiroCliente.getSituacao() != null) {
                if (roteiroCliente.getSituacao() != 0) {
                    this.controller.concluirRoteiroCliente(roteiroCliente);
                    this.listener.onConcluirRoteiroCliente(roteiroCliente);
                    backFragment();
                } else {
                    DialogBuilder.w(getContext(), getString(R.string.roteiro_erroSituacao, situacaoStringList[roteiroCliente.getSituacao()]));
                }
            } else {
                DialogBuilder.w(getContext(), getString(R.string.roteiro_situacaoObrigatoria));
            }
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    protected void initData() {
        try {
            if (this.controller == null) {
                this.controller = new RoteiroManager();
            }

            // The title includes the roteiro's name, so roteiroCliente and its roteiro must be set
            // by getInstance first.
            this.tvTitle.setText(getString(R.string.roteiro_concluirRoteiro, roteiroCliente.getRoteiro().getNome()));
            this.doBackgroundTask();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    public Void doInBackground() {
        this.exception = null;
        try {
            // The query runs only on the first call; later runs reuse the loaded list.
            if (situacaoList == null) {
                situacaoList = controller.consultarSituacaoList();
                situacaoStringList = new String[situacaoList.size()];

                // Descriptions are copied in list order, so dialog row i matches
                // situacaoList.get(i).
                for (int i = 0; i < situacaoList.size(); i++) {
                    situacaoStringList[i] = situacaoList.get(i).getDescricao();
                }
            }
        } catch (Exception e) {
            this.exception = e;
        }

        return null;
    }

    public static RoteiroConcluirFragment getInstance(RoteiroCliente roteiroCliente) {
        RoteiroConcluirFragment fragment = new RoteiroConcluirFragment();
        fragment.roteiroCliente = roteiroCliente;
        return fragment;
    }

    public static RoteiroConcluirFragment getInstance(RoteiroCliente roteiroCliente, ConcluirRoteiroClienteListener listener) {
        RoteiroConcluirFragment fragment = new RoteiroConcluirFragment();
        fragment.roteiroCliente = roteiroCliente;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onPostExecute() {
        try {
            if (this.exception != null) {
                // Rethrown so the catch below shows it in a dialog instead of refreshing.
                throw this.exception;
            }

            this.refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    public void refreshView() {
        try {
            // Before the list is loaded, the situation field is left as it was.
            if (situacaoList != null) {
                String situacao = "";

                if (roteiroCliente.getSituacao() != null) {
                    for (Parametro s : situacaoList) {
                        // Matches by comparing the numeric situation as text with each parameter's
                        // valor. For example, situation 2 matches valor "2". If several rows
                        // match, the last one wins; with no match the field is cleared to "".
                        if (roteiroCliente.getSituacao().toString().equals(s.getValor())) {
                            situacao = s.getDescricao();
                        }
                    }
                }
                this.edSituacao.setText(situacao);
            }


            // Observation and reason are redrawn whether or not the situation list has loaded.
            this.edObservacao.setText(roteiroCliente.getObservacao());
            this.edMotivo.setText(roteiroCliente.getMotivo());
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    private void onClickObservacao() {
        try {
            new InputDialog(this.edObservacao, roteiroCliente.getObservacao(), new InputDialog.OnChangeStringListener() {
                @Override
                public void onChangeStringValue(InputDialog inputDialog, String value) {
                    onChangeObservacao(value);
                }
            }).show();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    private void onClickSituacao() {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.items(situacaoStringList);

            Integer selected = roteiroCliente.getSituacao();
            int index = 0;

            // Finds the row whose valor equals the current situation to pre-check it. The default
            // is row 0 when the situation is null or not found. A non-numeric valor makes
            // Integer.valueOf throw, and the catch shows that error.
            for (int i = 0; i < situacaoList.size(); i++) {
                int valor = Integer.valueOf(situacaoList.get(i).getValor());
                if (selected != null && valor == selected) {
                    index = i;
                }
            }

            builder.itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    // which is the row's position in the list, and it is passed on to pick the
                    // new situation.
                    onChangeSituacao(which);
                    return false;
                }
            });

            builder.show();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    private void onClickMotivo() {
        try {
            new InputDialog(this.edMotivo, roteiroCliente.getMotivo(), new InputDialog.OnChangeStringListener() {
                @Override
                public void onChangeStringValue(InputDialog inputDialog, String value) {
                    onChangeMotivo(value);
                }
            }).show();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    private void onChangeObservacao(String value) {
        try {
            this.controller.alterarObservacaoRoteiroCliente(roteiroCliente, value);
            this.refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    private void onChangeMotivo(String value) {
        try {
            this.controller.alterarMotivoRoteiroCliente(roteiroCliente, value);
            this.refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    private void onChangeSituacao(int value) {
        try {

            // Row 0 is refused with a warning. Any other row stores that row's valor parsed as an
            // integer; for example, row 2 with valor "3" stores 3.
            if (value != 0) {
                this.controller.alterarSituacao(roteiroCliente, Integer.valueOf(situacaoList.get(value).getValor()));
            } else {
                DialogBuilder.w(getContext(), getString(R.string.roteiro_erroSituacao, situacaoStringList[value]));
            }
            // Runs even after a refusal, so the field shows the situation that is still stored.
            this.refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }
}
