/*
 * Runs the login screen through three visual states: an access-type chooser, a credential form,
 * and a progress/message panel. onCreate calls initView, which binds the views and shows only the
 * chooser. Choosing visitor records a visitor session and opens DrawerMenuActivity on the banner
 * fragment; choosing representative fades the chooser out and reveals the form. onLogin slides the
 * form away, shows the progress panel and starts a LoginWebService with this activity as its
 * listener. onSuccess shows the returned message for three seconds and then opens the drawer on
 * the synchronization fragment, while onFailure shows the error and restores the form.
 */
package br.com.belrevik.censi.module.usuario.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.module.banner.view.BannerFragment;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationFragment;
import br.com.belrevik.censi.module.usuario.service.LoginWebService;

import com.google.android.material.textfield.TextInputLayout;

import cz.msebera.android.httpclient.Header;

import belrevik.mrplibrary.android.components.DialogBuilder;

public class LoginActivity extends AppCompatActivity implements LoginWebService.ILoginWebServiceListener {

    private Button btnSubmit;
    private EditText etUser, etPass;
    private TextInputLayout txtPass;
    private TextView tvForgottenPass;
    /**
     * onBackPressed reads layoutTipoAcesso's visibility as the screen state: INVISIBLE means the
     * form or the progress panel is in front.
     */
    private View layoutProgressBar, layoutForm, layoutTipoAcesso;
    private TextView tvMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflation and view binding are wrapped so that a failure shows an error dialog instead
        // of ending the activity.
        try {
            setContentView(R.layout.login);

            initView();
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    /**
     * Looks up every view again on each call, and initView calls it from both onCreate and
     * onBackPressed, so the fields always refer to the current layout.
     */
    private void initiateComponents() {

        // setStatusBarColor exists only from API 21, so the status bar is tinted only on those
        // versions and older ones keep their default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        // Set up the login form.
        btnSubmit = (Button) findViewById(R.id.login_button_submit);
        etUser = (EditText) findViewById(R.id.login_etidtext_user);
        etPass = (EditText) findViewById(R.id.login_edittext_pass);
        tvForgottenPass = (TextView) findViewById(R.id.login_textview_forgottenPass);
        layoutProgressBar = findViewById(R.id.login_layoutProgressBar);
        layoutForm = findViewById(R.id.login_layout_form);
        tvMsg = (TextView) findViewById(R.id.login_textview_msg);
        layoutTipoAcesso = findViewById(R.id.login_visitante_representante);
        txtPass = (TextInputLayout) findViewById(R.id.txtPass);

        tvForgottenPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgottenPass(view);
            }
        });
    }

    /**
     * Records the visitor authentication through the controller before navigating; if that throws,
     * the dialog is shown and the user stays on the chooser.
     */
    public void onClickVisitante(View view) {
        try {

            // Seta usuário como visitante
            new RepresentanteController().setAutenticacaoVisitante();


            exibirTelaInicial();
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    public void onClickRepresentante(View view) {
        try {
            // The fade changes only alpha, so the chooser is made INVISIBLE later, in the end
            // listener started by exibirFormulario.
            layoutTipoAcesso.animate().alpha(0);
            exibirFormulario();
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    public void onForgottenPass(View view) {
        try {
            Intent intent = new Intent(getApplicationContext(), EsqueciSenhaActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    /**
     * The animation starts before the fields are read, so the form slides away while the request
     * is prepared. Empty fields are sent as empty strings because nothing is checked here. The
     * LoginWebService instance is not kept; its result comes back only through onSuccess or
     * onFailure.
     */
    public void onLogin(View view) {
        try {
            onPreExecuteLogin();

            // get data from form
            String user = etUser.getText().toString();
            String pass = etPass.getText().toString();

            hideKeyboard();

            new LoginWebService(this, user, pass);
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Only hide when a focused view provides a window token
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Moves each form field right by the form's width so it leaves the screen, and moves the
     * forgot-password link down by its own height. The message is set to the "connecting" text at
     * the same time.
     */
    public void onPreExecuteLogin() {

        txtPass.animate().translationX(layoutForm.getWidth());
        etUser.animate().translationX(layoutForm.getWidth());
        etPass.animate().translationX(layoutForm.getWidth());
        btnSubmit.animate().translationX(layoutForm.getWidth());
        tvForgottenPass.animate().translationY(tvForgottenPass.getHeight());

        tvMsg.setText(getString(R.string.login_conectando));

        // Setting alpha to 0 first lets the progress panel fade in from nothing once the form's
        // alpha animation ends and the end listener makes the panel visible.
        layoutProgressBar.setAlpha(0);
        layoutForm.animate().alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                Log.d("PERFMS", "showProgressBar10");

                layoutProgressBar.setVisibility(View.VISIBLE);
                layoutProgressBar.animate().alpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the chooser is hidden, back resets the screen to the chooser instead of leaving;
        // only from the chooser does back finish the activity.
        if (layoutTipoAcesso.getVisibility() == View.INVISIBLE) {
            initView();
        } else
            finish();
    }

    /**
     * Puts the screen back in its initial state: the chooser is faded in and visible, and the form
     * and progress panel are hidden.
     */
    private void initView() {
        try {
            initiateComponents();

            layoutTipoAcesso.animate().alpha(1);

            layoutTipoAcesso.setVisibility(View.VISIBLE);
            layoutForm.setVisibility(View.INVISIBLE);
            layoutProgressBar.setVisibility(View.INVISIBLE);


        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    /**
     * Undoes onPreExecuteLogin by returning every field to its layout position (translation 0).
     * The visibility swap waits for the form's alpha animation to end.
     */
    private void exibirFormulario() {

        layoutProgressBar.setVisibility(View.INVISIBLE);

        layoutForm.animate().alpha(0);

        etUser.animate().translationX(0);
        etPass.animate().translationX(0);
        txtPass.animate().translationX(0);
        btnSubmit.animate().translationX(0);
        tvForgottenPass.animate().translationY(0);
        tvForgottenPass.setVisibility(View.VISIBLE);

        layoutForm.animate().alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Hiding the chooser here is what lets onBackPressed tell that the form is
                // showing.
                layoutForm.setVisibility(View.VISIBLE);
                layoutProgressBar.setVisibility(View.INVISIBLE);
                tvForgottenPass.setVisibility(View.VISIBLE);
                layoutTipoAcesso.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void onSuccess(String message) {
        exibirBoasVindas(message);
    }

    /**
     * Shows the server's message in place of "connecting" and waits 3000 ms before moving on to
     * synchronization.
     */
    private void exibirBoasVindas(String message) {

        tvMsg.setText(message);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exibirSincronismo();
            }
        }, 3000);
    }

    /**
     * Opens the drawer on the banner fragment. finish is delayed by 2000 ms instead of being
     * called right away.
     */
    private void exibirTelaInicial() {
        try {
            layoutTipoAcesso.animate().alpha(0);

            Intent intent = new Intent(this, DrawerMenuActivity.class);
            // The extra holds the fully qualified class name of the fragment that
            // DrawerMenuActivity should open.
            intent.putExtra(DrawerMenuActivity.EXTRA_OPEN_FRAGMENT, BannerFragment.class.getName());
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    /**
     * Does the same as exibirTelaInicial but names SynchronizationFragment. It is reached only
     * 3000 ms after a successful login.
     */
    private void exibirSincronismo() {
        try {

            Intent intent = new Intent(this, DrawerMenuActivity.class);
            intent.putExtra(DrawerMenuActivity.EXTRA_OPEN_FRAGMENT, SynchronizationFragment.class.getName());
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    /**
     * Only the throwable's message is shown; the status code, headers and body are ignored. The
     * form is then restored so the user can try again.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        DialogBuilder.m(LoginActivity.this, throwable.getMessage());
        exibirFormulario();
    }
}
