/*
 * Shows the current session's account details together with app, database and screen information,
 * and offers logout behind a confirmation dialog. onCreateView inflates the layout. initComponent
 * binds the text views and the button, and initListeners and initData both use those references,
 * so the binding has to happen first. initData fills the fields with either the authenticated
 * representative's data or visitor placeholders.
 */
package br.com.belrevik.censi.module.usuario.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.Representante;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class UsuarioFragment extends AbstractFragment {

    /**
     * tvDpView shows the configuration label, the density in dpi and the screen size in dp.
     */
    private TextView tvTitle,
            tvNome,
            tvEmail,
            tvAppVersion,
            tvDbVersion,
            tvCodigo,
            tvDpView;
    private Button btnDeslogar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usuario, container, false);
    }

    @Override
    protected void initComponent(View view) {
        tvTitle = (TextView) view.findViewById(R.id.titulo);
        tvNome = (TextView) view.findViewById(R.id.fragment_logout_nome);
        tvEmail = (TextView) view.findViewById(R.id.fragment_logout_email);
        tvAppVersion = (TextView) view.findViewById(R.id.fragment_logout_appversion);
        tvDbVersion = (TextView) view.findViewById(R.id.fragment_logout_db_version);
        tvDpView = (TextView) view.findViewById(R.id.fragment_logout_dp);
        tvCodigo = (TextView) view.findViewById(R.id.fragment_logout_codigo);
        btnDeslogar = (Button) view.findViewById(R.id.fragment_logout_btn_deslogar);
    }

    @Override
    protected void initListeners() {
        // The positive button runs the logout callback; cancel has no callback and does nothing
        // beyond closing the dialog.
        btnDeslogar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());

                builder.title(R.string.label_confirm)
                        .content(R.string.usuarioFragment_deslogar)
                        .onPositive(onDeslogar())
                        .positiveText(R.string.label_sim)
                        .negativeText(R.string.label_cancelar)
                        .show();
            }
        });
    }

    /**
     * A false result from deslogarUsuario becomes an exception carrying a localized message, so
     * the same catch shows the dialog for it. Only after a successful logout are the image thread
     * cleared and LoginActivity started; the hosting activity is not finished here.
     */
    private MaterialDialog.SingleButtonCallback onDeslogar() {
        return new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                try {

                    if (!new RepresentanteController().deslogarUsuario())
                        throw new Exception(getString(R.string.usuarioFragment_erroDesconectar));

                    CensiApplication.clearImageThread();

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);

                } catch (Exception e) {
                    DialogBuilder.e(getContext(), e);
                }
            }
        };
    }

    @Override
    protected void initData() {
        try {

            // A visitor has no representative, so name and title show the visitor label and the
            // code and email fields are cleared.
            if (CensiApplication.isRepresentanteAutenticado()) {
                Representante rep = CensiApplication.getRepresentante();

                tvNome.setText(rep.getNome());
                tvEmail.setText(rep.getEmail());
                // The ERP id is converted with String.valueOf because setText given an int would
                // treat it as a resource id.
                tvCodigo.setText(String.valueOf(rep.getErpid()));
                tvTitle.setText(getString(R.string.usuarioFragment_title));
            } else {
                tvTitle.setText(getString(R.string.usuarioFragment_visitante));
                tvNome.setText(getString(R.string.usuarioFragment_visitante));
                tvCodigo.setText("");
                tvEmail.setText("");
            }

            tvAppVersion.setText(CensiApplication.getAppVersion());
            // String.valueOf also turns the database version number into text here, for the same
            // reason as the ERP id.
            tvDbVersion.setText(String.valueOf(DaoFactory.getConn().getVersion()));

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            // Converts pixels to dp by dividing by the density factor and rounding, e.g. 1080 px
            // at density 3.0 gives 360 dp.
            int widthDp = Math.round(displayMetrics.widthPixels / displayMetrics.density);
            int heightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
            int densityDpi = displayMetrics.densityDpi;
            String defaultConfig = getString(R.string.defaultConfig);

            // With densityDpi 480 and a 1080 x 1920 px screen at density 3.0, this shows the
            // configuration label followed by " - 480 (360 x 640)".
            tvDpView.setText(String.format("%s - %d (%d x %d)", defaultConfig, densityDpi, widthDp, heightDp));

        } catch (Exception e) {
            DialogBuilder.e(getActivity(), e);
        }
    }
}
