/*
 * Activity that sets the censi content layout and, on each creation, passes itself and the text
 * "Erro" twice to DialogBuilder.m.
 */
package br.com.belrevik.censi.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.belrevik.censi.R;

import belrevik.mrplibrary.android.components.DialogBuilder;

public class CrashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_censi);
        DialogBuilder.m(this, "Erro", "Erro");
    }
}
