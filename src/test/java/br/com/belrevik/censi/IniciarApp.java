package br.com.belrevik.censi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start command's host (README, "Start"): runs the app as a device would, under Robolectric.
 * Not a test: its name escapes surefire's patterns, so only {@code mvn -q test -Dtest=IniciarApp}
 * runs it. Robolectric creates CensiApplication from the manifest; the host then starts the
 * launcher's activity from the launcher's intent, starts each activity the app asks for and
 * destroys each one it finishes, and runs the main looper until the screen has settled. It then
 * prints the screen (activity, texts of its windows) and writes its PNG under target/screenshots/.
 *
 * Optional steps, -Dpassos="passo;passo;...", each followed by the same print and PNG:
 * clicar:ID (click the view with that id name), digitar:ID=TEXTO (type into that view),
 * menu:TEXTO (open the drawer, pick its item with that text), barra:TEXTO (pick the toolbar's
 * menu item with that title; a search item opens its search view), tocar:TEXTO (click the view or list
 * row showing that text, e.g. a dialog's button), voltar (back key), esperar:MS (let the app run
 * that long; default 1000), rolar:TEXTO (scroll the shown
 * lists until a view showing that text is shown), marcar:TEXTO (tap the switch of the row showing
 * that text), iniciar (close every screen and start the app again from the launcher's intent;
 * iniciar:CLASSE starts that activity of the app instead). A WebView prints the text of the page
 * it was given, a new Toast its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h640dp-xhdpi")
public class IniciarApp {

    private final Deque<ActivityController<? extends Activity>> pilha = new ArrayDeque<>();
    private Application app;
    private int telas = 0;
    private Bitmap tela;
    private Toast avisoMostrado;

    @Test
    public void iniciar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        aguardarServidor();
        // a device has an Android ID; Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");

        abrir(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assentar();
        mostrar("inicio");
        for (String passo : System.getProperty("passos", "").split(";")) {
            if (passo.isBlank()) continue;
            executar(passo.trim());
            assentar();
            mostrar(passo.trim());
        }
    }

    /** The build starts the server stand-in without waiting for it (see pom.xml). */
    private void aguardarServidor() throws InterruptedException {
        long limite = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < limite) {
            try (Socket socket = new Socket("app.vendas.example", 443)) {
                return;
            } catch (Exception e) {
                Thread.sleep(200);
            }
        }
        System.out.println("(o substituto do servidor não responde)");
    }

    private void abrir(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            Intent dentro = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("(intenção para fora do app: " + intent.toUri(0) + (dentro != null ? " com " + dentro.toUri(0) : "") + ")");
            return;
        }
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> anterior = pilha.peek();
        if (anterior != null) anterior.pause();
        ActivityController<? extends Activity> nova = Robolectric.buildActivity(classe, intent);
        pilha.push(nova);
        nova.setup().windowFocusChanged(true);
        // a device shows the window (Robolectric leaves it GONE: no drop-down, e.g. the search's, would open)
        nova.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        if (anterior != null) anterior.stop();
    }

    /** Plays the system's part: starts the activities asked for, destroys the finished ones. */
    private boolean cuidarDasAtividades() throws Exception {
        boolean mudou = false;
        Intent proxima;
        while ((proxima = shadowOf(app).getNextStartedActivity()) != null) {
            abrir(proxima);
            mudou = true;
        }
        for (ActivityController<? extends Activity> controle : new ArrayList<>(pilha)) {
            if (!controle.get().isFinishing()) continue;
            boolean topo = controle == pilha.peek();
            if (topo) controle.pause().stop();
            controle.destroy();
            pilha.remove(controle);
            if (topo && !pilha.isEmpty()) pilha.peek().restart().resume();
            mudou = true;
        }
        return mudou;
    }

    /** Runs the main looper (its clock with it) until nothing on screen changes for 4 s. */
    private void assentar() throws Exception {
        long limite = System.currentTimeMillis() + 120000;
        String anterior = "";
        int iguais = 0;
        while (iguais < 40 && System.currentTimeMillis() < limite) {
            correr(100);
            String agora = descrever();
            iguais = !cuidarDasAtividades() && agora.equals(anterior) ? iguais + 1 : 0;
            anterior = agora;
        }
    }

    private void correr(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        desenhar();
        Thread.sleep(Math.min(ms, 50));
    }

    private void executar(String passo) throws Exception {
        String acao = passo.contains(":") ? passo.substring(0, passo.indexOf(':')) : passo;
        String argumento = passo.substring(acao.length()).replaceFirst("^:", "");
        switch (acao) {
            case "clicar":
                clicar(porId(argumento));
                break;
            case "digitar":
                View campo = porId(argumento.substring(0, argumento.indexOf('=')));
                EditText editText = campo instanceof EditText ? (EditText) campo : primeiro(campo, EditText.class);
                editText.requestFocus();
                editText.setText(argumento.substring(argumento.indexOf('=') + 1));
                break;
            case "menu":
                DrawerLayout gaveta = primeiro(janelas().get(0), DrawerLayout.class);
                if (gaveta != null) {
                    gaveta.openDrawer(GravityCompat.START);
                    assentar();
                }
                clicar(porTexto(argumento));
                break;
            case "barra":
                Menu barra = primeiro(janelas().get(0), Toolbar.class).getMenu();
                for (int i = 0; i < barra.size(); i++) {
                    if (argumento.equals(String.valueOf(barra.getItem(i).getTitle()))) barra.performIdentifierAction(barra.getItem(i).getItemId(), 0);
                }
                break;
            case "tocar":
                clicar(porTexto(argumento));
                break;
            case "marcar":
                // a tap on the switch (or check box) of the row showing the text: pressed while it clicks, as under a finger
                CompoundButton chave = null;
                for (View atual = porTexto(argumento); chave == null && atual != null; atual = atual.getParent() instanceof View ? (View) atual.getParent() : null) {
                    chave = primeiro(atual, CompoundButton.class);
                }
                chave.setPressed(true);
                chave.performClick();
                chave.setPressed(false);
                break;
            case "rolar":
                for (int vez = 0; vez < 100 && procurarTexto(argumento) == null; vez++) {
                    List<View> abertas = janelas();
                    for (int i = abertas.size() - 1; i >= 0; i--) {
                        if (rolar(abertas.get(i))) break;
                    }
                    correr(100);
                }
                break;
            case "voltar":
                List<View> janelas = janelas();
                View topo = janelas.get(janelas.size() - 1);
                topo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                topo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "iniciar":
                // the app's screens are closed and it starts again from the launcher (or that activity)
                if (!pilha.isEmpty()) pilha.peek().pause().stop();
                for (ActivityController<? extends Activity> controle : pilha) controle.destroy();
                pilha.clear();
                abrir(argumento.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                        : new Intent().setClassName(app, argumento));
                break;
            case "esperar":
                for (long ms = argumento.isEmpty() ? 1000 : Long.parseLong(argumento); ms > 0; ms -= 100) {
                    correr(100);
                    cuidarDasAtividades();
                }
                break;
            default:
                throw new IllegalArgumentException("passo desconhecido: " + passo);
        }
    }

    /** Clicks the view, or the nearest ancestor that takes the click (a list row goes to its list). */
    private void clicar(View view) {
        for (View atual = view; atual != null; atual = atual.getParent() instanceof View ? (View) atual.getParent() : null) {
            if (atual.hasOnClickListeners()) {
                atual.performClick();
                return;
            }
            if (atual.getParent() instanceof AdapterView) {
                AdapterView<?> lista = (AdapterView<?>) atual.getParent();
                int posicao = lista.getPositionForView(atual);
                lista.performItemClick(atual, posicao, lista.getItemIdAtPosition(posicao));
                return;
            }
        }
        View filho = view instanceof ViewGroup ? primeiroClicavel((ViewGroup) view) : null;
        // else the nearest clickable one, e.g. a tab, which acts in performClick without a listener
        for (View atual = view; filho == null && atual != null; atual = atual.getParent() instanceof View ? (View) atual.getParent() : null) {
            if (atual.isClickable()) filho = atual;
        }
        (filho != null ? filho : view).performClick();
    }

    private View primeiroClicavel(ViewGroup grupo) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View filho = grupo.getChildAt(i);
            if (filho.hasOnClickListeners()) return filho;
            View neto = filho instanceof ViewGroup ? primeiroClicavel((ViewGroup) filho) : null;
            if (neto != null) return neto;
        }
        return null;
    }

    private <T extends View> T primeiro(View view, Class<T> classe) {
        if (classe.isInstance(view)) return classe.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T achado = primeiro(((ViewGroup) view).getChildAt(i), classe);
                if (achado != null) return achado;
            }
        }
        return null;
    }

    /** The shown view with this id name (the app's, else Android's, e.g. a dialog's "input"), searched from the top window down. */
    private View porId(String nome) {
        int id = app.getResources().getIdentifier(nome, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(nome, "id", "android");
        List<View> janelas = janelas();
        for (int i = janelas.size() - 1; i >= 0 && id != 0; i--) {
            View view = janelas.get(i).findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        throw new IllegalArgumentException("nenhuma view visível com o id " + nome);
    }

    /** The shown text view with exactly this text, searched from the top window down. */
    private View porTexto(String texto) {
        View view = procurarTexto(texto);
        if (view == null) throw new IllegalArgumentException("nenhuma view visível com o texto " + texto);
        return view;
    }

    private View procurarTexto(String texto) {
        List<View> janelas = janelas();
        for (int i = janelas.size() - 1; i >= 0; i--) {
            View view = comTexto(janelas.get(i), texto);
            if (view != null) return view;
        }
        return null;
    }

    /** Scrolls the first shown view in this window that can scroll down, by half its height. */
    private boolean rolar(View view) {
        if (!view.isShown()) return false;
        if (view.canScrollVertically(1)) {
            if (view instanceof AbsListView) ((AbsListView) view).scrollListBy(view.getHeight() / 2);
            else view.scrollBy(0, view.getHeight() / 2);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (rolar(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private View comTexto(View view, String texto) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && texto.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View achado = comTexto(((ViewGroup) view).getChildAt(i), texto);
                if (achado != null) return achado;
            }
        }
        return null;
    }

    /** The top activity's window, then the shown windows over it (dialogs, pop-ups). */
    private List<View> janelas() {
        List<View> janelas = new ArrayList<>();
        if (pilha.isEmpty()) return janelas;
        janelas.add(pilha.peek().get().getWindow().getDecorView());
        List<View> atividades = new ArrayList<>();
        for (ActivityController<? extends Activity> controle : pilha) {
            atividades.add(controle.get().getWindow().getDecorView());
        }
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String nome : global.getViewRootNames()) {
            View raiz = global.getRootView(nome);
            if (raiz.isShown() && !atividades.contains(raiz)) janelas.add(raiz);
        }
        return janelas;
    }

    private String descrever() {
        if (pilha.isEmpty()) return "(nenhuma tela: o app terminou)\n";
        StringBuilder texto = new StringBuilder(pilha.peek().get().getClass().getName()).append('\n');
        List<View> janelas = janelas();
        for (int i = 0; i < janelas.size(); i++) {
            texto.append("  janela ").append(i + 1).append(":\n");
            textos(janelas.get(i), texto);
        }
        return texto.toString();
    }

    /** Every shown TextView, Button and EditText (its hint when empty), with its id name. */
    private void textos(View view, StringBuilder texto) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String valor = textView.getText().toString();
            if (view instanceof EditText) {
                valor = valor.isEmpty() ? "(" + textView.getHint() + ")" : valor;
                valor = "<" + valor + ">";
            } else if (view instanceof Button && !valor.isEmpty()) {
                valor = "[" + valor + "]";
            }
            if (!valor.isEmpty()) texto.append("    ").append(nomeDoId(view)).append(valor.replace('\n', ' ')).append('\n');
        }
        // Robolectric's WebView draws nothing: print the text of the page it was given
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            String pagina = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            texto.append("    ").append(nomeDoId(view)).append(pagina.replaceAll("<style.*</style>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos(((ViewGroup) view).getChildAt(i), texto);
            }
        }
    }

    private String nomeDoId(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId()) + ": ";
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private void mostrar(String passo) throws Exception {
        telas++;
        System.out.println("== tela " + telas + " (" + passo + "): " + descrever());
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != avisoMostrado) {
            avisoMostrado = ShadowToast.getLatestToast();
            System.out.println("   aviso (Toast): " + ShadowToast.getTextOfLatestToast());
        }
        if (desenhar() == null) return;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        tela.compress(Bitmap.CompressFormat.PNG, 100, png);
        String nome = String.format("%02d-%s.png", telas, pilha.peek().get().getClass().getSimpleName());
        Path arquivo = Paths.get("target", "screenshots", nome);
        Files.createDirectories(arquivo.getParent());
        Files.write(arquivo, png.toByteArray());
        System.out.println("   PNG: " + arquivo);
    }

    /** Draws the windows as the screen shows them (drawing also moves what scrolls, e.g. a drawer). */
    private Bitmap desenhar() {
        if (pilha.isEmpty()) return null;
        View decor = pilha.peek().get().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return null;
        if (tela == null || tela.getWidth() != decor.getWidth() || tela.getHeight() != decor.getHeight()) {
            tela = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(tela);
        canvas.drawColor(Color.WHITE);
        for (View janela : janelas()) {
            WindowManager.LayoutParams parametros = (WindowManager.LayoutParams) janela.getLayoutParams();
            if (janela != decor && (parametros.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (parametros.dimAmount * 255), 0, 0, 0));
            }
            // Robolectric places every window at 0,0: put each where its gravity (a dialog's: centre) puts it
            int gravidade = janela == decor ? Gravity.FILL : parametros.gravity == 0 ? Gravity.CENTER : parametros.gravity;
            Rect lugar = new Rect();
            Gravity.apply(gravidade, janela.getWidth(), janela.getHeight(), new Rect(0, 0, tela.getWidth(), tela.getHeight()),
                    parametros.x, parametros.y, lugar);
            canvas.save();
            canvas.translate(lugar.left, lugar.top);
            janela.draw(canvas);
            canvas.restore();
        }
        return tela;
    }
}
