/*
 * Shows a fixed set of company phone numbers and e-mail addresses and turns a tap on any of them
 * into a dial or e-mail intent. initComponent finds the seventeen TextViews, and initListeners
 * registers this fragment as their click listener. initData copies the hard-coded strings into
 * those views. initListeners and initData dereference the fields initComponent assigns, so it has
 * to run before them. onClick maps the tapped view's id back to the matching string, and each step
 * reports any exception in a dialog while the fragment still has a context. contactExists looks a
 * phone number up in the device contacts.
 */
package br.com.belrevik.censi.module.contato;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belrevik.censi.R;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class ContatoFragment extends AbstractFragment implements View.OnClickListener {
    // TextView
    private TextView tvTelefoneCensi;
    /**
     * Each TextView field is paired with a string field below; the id switch in onClick links the
     * two, so a new entry needs a field, a lookup, a listener, a setText and a case.
     */
    private TextView tvTelefoneComercial1;
    private TextView tvTelefoneComercial2;
    private TextView tvTelefoneComercial3;

    private TextView tvEmailComercial1;
    private TextView tvEmailComercial2;
    private TextView tvEmailComercial3;
    private TextView tvEmailGeralComercial;

    private TextView tvTelefoneMarketing;
    private TextView tvEmailMarketing1;
    private TextView tvEmailMarketing2;
    private TextView tvEmailMarketing3;

    private TextView tvTelefoneSacc;
    private TextView tvEmailSacc;

    private TextView tvTelefoneFinanceiro1;
    private TextView tvTelefoneFinanceiro2;
    private TextView tvEmailFinanceiro;


    // String com os telefones e emails
    private String telefoneCensi = "(00) 0000-0000";

    /**
     * Phone strings are both displayed as they are and dialed after replaceTel strips the
     * parentheses and hyphen; other characters, such as the space, pass through to the dial
     * string.
     */
    private String telefoneComercial1 = "(00) 90000-0001";
    private String telefoneComercial2 = "(00) 90000-0002";
    private String telefoneComercial3 = "(00) 90000-0003";

    /**
     * E-mail strings serve as both the displayed text and the mailto address in onClick.
     */
    private String emailComercial1 = "comercial01@empresa.example";
    private String emailComercial2 = "comercial02@empresa.example";
    private String emailComercial3 = "comercial03@empresa.example";
    private String emailGeralComercial = "vendas@empresa.example";

    private String telefoneSacc = "(00) 90000-0004";
    private String emailSacc = "sac@empresa.example";

    private String telefoneMarketing = "(00) 90000-0005";
    private String emailMarketing1 = "marketing@empresa.example";
    private String emailMarketing2 = "marketing02@empresa.example";
    private String emailMarketing3 = "marketing03@empresa.example";

    private String telefoneFinanceiro1 = "(00) 90000-0006";
    private String telefoneFinanceiro2 = "(00) 90000-0007";
    private String emailFinanceiro = "financeiro@empresa.example";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contato, container, false);
    }

    @Override
    protected void initComponent(View view) {
        // If a lookup throws, for example a cast of a view that is not a TextView, the fields
        // after it stay null. The error is shown in a dialog instead of crashing, and the later
        // steps then fail inside their own try blocks.
        try {
            View viewTitulo = view.findViewById(R.id.titulo);
            TextView mTitulo = (TextView) viewTitulo;
            // The title text is set in code rather than from a string resource.
            mTitulo.setText("Contato");

            tvTelefoneCensi = (TextView) view.findViewById(R.id.fragmentContato_telefone);

            tvTelefoneComercial1 = (TextView) view.findViewById(R.id.fragmentContato_tel_comercial1);
            tvTelefoneComercial2 = (TextView) view.findViewById(R.id.fragmentContato_tel_comercial2);
            tvTelefoneComercial3 = (TextView) view.findViewById(R.id.fragmentContato_tel_comercial3);

            tvEmailComercial1 = (TextView) view.findViewById(R.id.fragmentContato_email_comercial1);
            tvEmailComercial2 = (TextView)view.findViewById(R.id.fragmentContato_email_comercial2);
            tvEmailComercial3 = (TextView) view.findViewById(R.id.fragmentContato_email_comercial3);
            tvEmailGeralComercial = (TextView) view.findViewById(R.id.fragmentContato_email_geral_comercial);

            tvTelefoneMarketing = (TextView) view.findViewById(R.id.fragmentContato_tel_Marketing);
            tvEmailMarketing1 = (TextView) view.findViewById(R.id.fragmentContato_email_marketing1);
            tvEmailMarketing2 = (TextView)view.findViewById(R.id.fragmentContato_email_marketing2);
            tvEmailMarketing3 = (TextView) view.findViewById(R.id.fragmentContato_email_marketing3);

            tvTelefoneSacc = (TextView) view.findViewById(R.id.fragmentContato_tel_SACC);
            tvEmailSacc = (TextView) view.findViewById(R.id.fragmentContato_email_SACC);

            tvTelefoneFinanceiro1 = (TextView) view.findViewById(R.id.fragmentContato_tel_Financeiro1);
            tvTelefoneFinanceiro2 = (TextView) view.findViewById(R.id.fragmentContato_tel_Financeiro2);
            tvEmailFinanceiro = (TextView) view.findViewById(R.id.fragmentContato_email_financeiro);
        } catch (Exception e) {
            // getContext is null once the fragment is detached; the error is then dropped without
            // any message.
            if(getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    protected void initListeners() {
        try {
            // The same listener serves all seventeen views; onClick tells them apart by view id.
            tvTelefoneCensi.setOnClickListener(this);

            tvTelefoneComercial1.setOnClickListener(this);
            tvTelefoneComercial2.setOnClickListener(this);
            tvTelefoneComercial3.setOnClickListener(this);

            tvEmailComercial1.setOnClickListener(this);
            tvEmailComercial2.setOnClickListener(this);
            tvEmailComercial3.setOnClickListener(this);
            tvEmailGeralComercial.setOnClickListener(this);

            tvTelefoneMarketing.setOnClickListener(this);
            tvEmailMarketing1.setOnClickListener(this);
            tvEmailMarketing2.setOnClickListener(this);
            tvEmailMarketing3.setOnClickListener(this);

            tvTelefoneSacc.setOnClickListener(this);
            tvEmailSacc.setOnClickListener(this);

            tvTelefoneFinanceiro1.setOnClickListener(this);
            tvTelefoneFinanceiro2.setOnClickListener(this);
            tvEmailFinanceiro.setOnClickListener(this);
        } catch (Exception e) {
            if(getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    protected void initData() {
        try {
            // The displayed text and the value onClick uses come from the same field, so the user
            // always sees the number or address that will be used.
            tvTelefoneCensi.setText(telefoneCensi);

            tvTelefoneComercial1.setText(telefoneComercial1);
            tvTelefoneComercial2.setText(telefoneComercial2);
            tvTelefoneComercial3.setText(telefoneComercial3);

            tvEmailComercial1.setText(emailComercial1);
            tvEmailComercial2.setText(emailComercial2);
            tvEmailComercial3.setText(emailComercial3);
            tvEmailGeralComercial.setText(emailGeralComercial);

            tvTelefoneMarketing.setText(telefoneMarketing);
            tvEmailMarketing1.setText(emailMarketing1);
            tvEmailMarketing2.setText(emailMarketing2);
            tvEmailMarketing3.setText(emailMarketing3);

            tvTelefoneSacc.setText(telefoneSacc);
            tvEmailSacc.setText(emailSacc);

            tvTelefoneFinanceiro1.setText(telefoneFinanceiro1);
            tvTelefoneFinanceiro2.setText(telefoneFinanceiro2);
            tvEmailFinanceiro.setText(emailFinanceiro);

            tvEmailSacc.setText(emailSacc);

        } catch (Exception e) {
            if(getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Ids not listed fall through the switch and nothing happens.
            switch (v.getId()) {
                case R.id.fragmentContato_telefone:
                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // must confirm the call, so no call permission is needed. The intent variable
                    // declared here is reused by the later cases because all cases share one
                    // scope.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", replaceTel(telefoneCensi), null));
                    startActivity(intent);
                    break;

                // Example: "(00) 90000-0001" becomes "00 900000001" after replaceTel, and
                // fromParts encodes it into a tel URI.
                case R.id.fragmentContato_tel_comercial1:
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", replaceTel(telefoneComercial1), null));
                    startActivity(intent);
                    break;

                case R.id.fragmentContato_tel_comercial2:
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", replaceTel(telefoneComercial2), null));
                    startActivity(intent);
                    break;

                case R.id.fragmentContato_tel_comercial3:
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", replaceTel(telefoneComercial3), null));
                    startActivity(intent);
                    break;

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle e-mail.
                // The subject and body are a single space each. If no app can handle the intent,
                // startActivity throws and the catch shows the error.
                case R.id.fragmentContato_email_comercial1:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailComercial1, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
                    break;

                case R.id.fragmentContato_email_comercial2:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailComercial2, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
                    break;

                case R.id.fragmentContato_email_comercial3:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailComercial3, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
                    break;

                case R.id.fragmentContato_email_geral_comercial:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailGeralComercial, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
                    break;

                // Same dial pattern as the commercial phones, using the marketing number.
                case R.id.fragmentContato_tel_Marketing:
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", replaceTel(telefoneMarketing), null));
                    startActivity(intent);
                    break;

                case R.id.fragmentContato_email_marketing1:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailMarketing1, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
                    break;

                case R.id.fragmentContato_email_marketing2:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailMarketing2, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
                    break;

                case R.id.fragmentContato_email_marketing3:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailMarketing3, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
                    break;

                // Same pattern: a dial intent for the phone, then a mailto chooser for the e-mail
                // below.
                case R.id.fragmentContato_tel_SACC:
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", replaceTel(telefoneSacc), null));
                    startActivity(intent);
                    break;

                case R.id.fragmentContato_email_SACC:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailSacc, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
                    break;

                case R.id.fragmentContato_tel_Financeiro1:
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", replaceTel(telefoneFinanceiro1), null));
                    startActivity(intent);

                    break;

                case R.id.fragmentContato_tel_Financeiro2:
                    intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", replaceTel(telefoneFinanceiro2), null));
                    startActivity(intent);

                    break;

                // Last case; like the other e-mail cases, it opens a chooser titled "Enviar
                // e-mail...".
                case R.id.fragmentContato_email_financeiro:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailFinanceiro, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(intent, "Enviar e-mail..."));

                    break;
            }
        } catch (Exception e) {
            // Covers the exception startActivity throws when no installed app can handle the dial
            // or e-mail intent.
            if(getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Only "(", ")" and "-" are removed; "(00) 0000-0000" becomes "00 00000000", keeping the
     * space.
     */
    private String replaceTel(String telefone) {
        return telefone.replace("(", "").replace(")", "").replace("-", "");
    }

    /**
     * Opens the system screen for inserting a new contact, prefilled with a name and the SAC
     * e-mail. The contact is saved only if the user confirms there.
     */
    private void onAdicionarContato() {
        try {
            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, "Empresa");
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emailSacc);
            startActivity(intent);
        } catch (Exception e) {
            if(getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Returns true when at least one device contact has a phone number matching number, and false
     * for null. The query needs the READ_CONTACTS permission and an attached fragment, since it
     * goes through getActivity().
     */
    public boolean contactExists(String number) {
        // number is the phone number
        if (number != null) {
            // Uri.encode escapes characters such as spaces or "+" so the number is a valid path
            // segment of the PhoneLookup filter URI.
            Uri lookupUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));

            // The lookup only checks that a row exists; these columns are requested but never
            // read.
            String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };

            Cursor cur = getActivity().getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
            try {
                // moveToFirst is true only when the lookup found at least one matching contact.
                if (cur.moveToFirst()) {
                    return true;
                }
            } finally {
                // The finally block closes the cursor on both the true and the false path.
                if (cur != null)
                    cur.close();
            }
            return false;
        } else {
            return false;
        }
    }
}
