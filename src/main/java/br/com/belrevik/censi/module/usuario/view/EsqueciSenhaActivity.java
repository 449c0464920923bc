/*
 * Holds one text field for the user name. onEnviar posts it as JSON and shows in a dialog either
 * the message of the parsed answer or the text of the error; nothing is checked on the device
 * before sending.
 */
package br.com.belrevik.censi.module.usuario.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import br.com.belrevik.censi.BuildConfig;
import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.json.parser.DefaultResponseHeaderParser;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.utils.comm.WASyncCommunication;

import org.json.JSONObject;

/**
 * Forgotten password: sends the user typed to the company server (app/esqueci-senha), which
 * mails a new password, and shows the server's answer.
 */
public class EsqueciSenhaActivity extends AppCompatActivity {

    private EditText etUsuario;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout failure leaves etUsuario null; onEnviar then fails inside its own try and shows
        // that error in a dialog.
        try {
            setContentView(R.layout.esqueci_senha);
            etUsuario = (EditText) findViewById(R.id.esqueciSenha_edittext_usuario);
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    public void onEnviar(View view) {
        try {
            JSONObject json = new JSONObject();
            // An empty field is sent as it is, with no check here.
            json.put("usuario", etUsuario.getText().toString());

            WASyncCommunication.createDefault(this).syncPost(this, BuildConfig.WEBSERVICE_REQUEST_URL + "app/esqueci-senha",
                    new StringEntity(json.toString(), "UTF-8"), "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                // The sucesso flag is not read, so a refusal and a success both
                                // show the server's message in the same plain dialog.
                                DialogBuilder.m(EsqueciSenhaActivity.this, new DefaultResponseHeaderParser()
                                        .jsonToEntity(new JSONObject(new String(responseBody, "UTF-8"))).getMensagem());
                            } catch (Exception e) {
                                // An unreadable answer, such as a body that is not JSON, shows as
                                // an error dialog instead.
                                DialogBuilder.e(EsqueciSenhaActivity.this, e);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Transport and HTTP errors show only the error's message text.
                            DialogBuilder.m(EsqueciSenhaActivity.this, error.getMessage());
                        }
                    });
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }
}
