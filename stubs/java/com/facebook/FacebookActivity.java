/*
 * Stand-in for the Facebook SDK's login screen: it asks for the person's name, e-mail and phone
 * and answers the app with a new token for them; Back answers RESULT_CANCELED. The Facebook user
 * id is made from the e-mail, so the same person always gets the same id.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

public class FacebookActivity extends Activity {

    public static final String TOKEN = "token", ID = "id", NOME = "nome", EMAIL = "email", TELEFONE = "telefone";

    public EditText etNome, etEmail, etTelefone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        etNome = campo(layout, "Nome");
        etEmail = campo(layout, "E-mail");
        etTelefone = campo(layout, "Telefone");
        Button entrar = new Button(this);
        entrar.setText("Entrar");
        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etEmail.getText().toString();
                Intent data = new Intent()
                        .putExtra(TOKEN, UUID.randomUUID().toString())
                        .putExtra(ID, UUID.nameUUIDFromBytes(email.getBytes()).toString())
                        .putExtra(NOME, etNome.getText().toString())
                        .putExtra(EMAIL, email)
                        .putExtra(TELEFONE, etTelefone.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(entrar);
        setContentView(layout);
    }

    private EditText campo(LinearLayout layout, String dica) {
        EditText campo = new EditText(this);
        campo.setHint(dica);
        layout.addView(campo);
        return campo;
    }
}
