/*
 * Main screen of the app: a drawer holds a DrawerMenu fragment, and screens are swapped into the
 * content area through the inherited switchContent calls. The toolbar's left button pops one
 * back-stack entry when there is one, after asking the visible OnBackPressListener fragments;
 * otherwise it toggles the drawer. onBackStackChanged keeps that icon in step through
 * displayHomeUp. A drawer pick is posted with a 300 ms delay; the drawer closes at once, and the
 * pick then clears the whole back stack and opens the chosen fragment. For an authenticated
 * representative, the options menu adds a product search whose results open product details or an
 * order item dialog for the active order.
 */
package br.com.belrevik.censi.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.helper.PesquisaGlobalCursorAdapter;
import br.com.belrevik.censi.activity.menu.DrawerMenu;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.GlobalConstants;
import br.com.belrevik.censi.common.view.OnBackPressListener;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.module.cliente.view.ClienteCadastroDialog;
import br.com.belrevik.censi.module.cliente.view.ClienteListFragment;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;
import br.com.belrevik.censi.module.pedido.view.PedidoFragment;
import br.com.belrevik.censi.module.pedido.view.PedidoItemDialog;
import br.com.belrevik.censi.module.pedido.view.PedidoListFragment;
import br.com.belrevik.censi.module.produto.view.ProdutoInfoFragment;

import belrevik.mrplibrary.android.activity.AbstractActivity;
import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.menu.BasicMenuItem;
import belrevik.mrplibrary.android.menu.IActivityToolbarBehaviour;
import belrevik.mrplibrary.android.menu.IMenuBehaviour;

public class DrawerMenuActivity extends AbstractActivity implements IMenuBehaviour, IActivityToolbarBehaviour,
        FragmentManager.OnBackStackChangedListener, SearchView.OnQueryTextListener,
        PesquisaGlobalCursorAdapter.PesquisaGlobalCursorAdapterListener {

    public static String EXTRA_OPEN_FRAGMENT = "openFragment";

    /**
     * Kept across calls so that onLowMemory builds the alert only once.
     */
    private AlertDialog alerta;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private ImageView imageToolbar;
    private TextView labelTitleToolbar;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity. It holds at most one pending drawer launch, and onDestroy removes it.
     */
    private final Handler drawerHandler = new Handler();
    private PesquisaGlobalCursorAdapter searchAdapter;
    /**
     * Shared by both search callbacks to build the suggestion cursor.
     */
    private ProdutoManagerService produtoManager = new ProdutoManagerService();
    private SearchView searchView;

    /**
     * Global progress view, set in initComponents. The methods below that show or hide it need
     * initComponents to have run first.
     */
    private View progressBar = null;

    /**
     * Passes the layout and the content container id to the base activity, and sets fade
     * animations for entering, exiting and both pop directions.
     */
    public DrawerMenuActivity() {
        super(R.layout.activity_censi, R.id.censi_activity_content);
        this.useTransitionAnimation = true;
        this.transitionAnimationEnter = R.anim.fade_in;
        this.transitionAnimationExit = R.anim.fade_out;
        this.transitionAnimationPopEnter = R.anim.fade_in;
        this.transitionAnimationPopExit = R.anim.fade_out;
    }

    /**
     * Android calls this two-argument overload only for activities declared with a persistable
     * mode. Here the keyboard is hidden after the base setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        this.hideKeyboard();
    }

    /**
     * createActionBar must come after drawerLayout is found, because the drawer toggle it builds
     * is bound to that layout.
     */
    @Override
    protected void initComponents() {
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.kapazi_activity_drawer);

        this.imageToolbar = (ImageView) this.findViewById(R.id.kapazi_actionbar_logo);
        this.labelTitleToolbar = (TextView) this.findViewById(R.id.kapazi_actionbar_title);
        this.progressBar = this.findViewById(R.id.global_progressBar);
        this.createActionBar();
    }

    /**
     * Removes the pending delayed launch so its runnable cannot touch the fragment manager after
     * destruction, then calls CensiApplication.clearImageThread.
     */
    @Override
    protected void onDestroy() {
        this.drawerHandler.removeCallbacksAndMessages(null);
        CensiApplication.clearImageThread();
        super.onDestroy();
    }

    /**
     * Pops every entry at once (a null name with POP_BACK_STACK_INCLUSIVE). Fragment animations
     * are off through the shared static flag only while the pops run. popBackStackImmediate runs
     * synchronously, so the flag can be reset on the next line.
     */
    public void clearBackStackWhenActivityWasKilled() {
        if (this.hasBackStack()) {
            AbstractFragment.FragmentUtils.sDisableFragmentAnimations = true;
            this.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            AbstractFragment.FragmentUtils.sDisableFragmentAnimations = false;
        }
    }

    /**
     * Each creation builds a new DrawerMenu for the drawer container and hands it the launching
     * intent's extras as arguments.
     */
    @Override
    protected void initFragments(Bundle savedInstanceState) {
        DrawerMenu fragment = new DrawerMenu();
        fragment.setArguments(this.getIntent().getExtras());

        this.switchContent(fragment, R.id.kapazi_activity_menu, false);

        // Runs only on a state restore: the menu shows the start screen again, and the screens
        // restored on the back stack have lost what their factories gave them.
        if (savedInstanceState != null)
            this.clearBackStackWhenActivityWasKilled();
    }

    /**
     * From API 23 on, storage write permission is checked at run time. If it is missing, it is
     * requested with request code 1, and the answer comes back later through the system permission
     * dialog.
     */
    @Override
    protected void initData() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
        }
    }

    /**
     * toolbar is set by createActionBar, so this listener can only be attached after
     * initComponents has run.
     */
    @Override
    protected void initListeners() {
        try {
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DrawerMenuActivity.this.hasBackStack()) {
                        Log.d("PERFMS","showProgressBar4");
                        DrawerMenuActivity.this.progressBar.setVisibility(View.VISIBLE);
                        // Starts as true, so the pop happens when no visible fragment listens.
                        // When several visible fragments implement OnBackPressListener, each is
                        // called, but only the last answer is kept.
                        boolean result = true;
                        List<Fragment> fragments = DrawerMenuActivity.this.getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            if (fragment != null && fragment.isVisible()) {
                                if (fragment instanceof OnBackPressListener) {
                                    result = ((OnBackPressListener) fragment).onBackPress();
                                }
                            }
                        }
                        // Pops only the top entry, then rebuilds the options menu for the new top
                        // screen.
                        if (result) {
                            DrawerMenuActivity.this.getSupportFragmentManager().popBackStack();
                            DrawerMenuActivity.this.supportInvalidateOptionsMenu();
                        }
                    } else {
                        DrawerMenuActivity.this.toggleMenu();
                    }
                    Log.d("PERFMS","hideProgressBar13");
                    // Hidden on both branches. popBackStack only queues the pop, so the bar can be
                    // hidden before the previous screen is back.
                    DrawerMenuActivity.this.progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
    }

    /**
     * An open drawer takes the back press: it is closed and the base back handling is skipped.
     */
    @Override
    public void onBackPressed() {
        Log.d("PERFMS","showProgressBar5");
        this.progressBar.setVisibility(View.VISIBLE);
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.closeMenu();
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
        Log.d("PERFMS","hideProgressBar12");
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Each resume hides the progress bar, so a bar left visible by an interrupted action does not
     * stay on screen.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.d("PERFMS","hideProgressBar5");
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Each push or pop refreshes the toolbar icon and hides the keyboard. createActionBar
     * registers this listener.
     */
    @Override
    public void onBackStackChanged() {
        this.displayHomeUp();
        this.hideKeyboard();
    }

    @Override
    public void openContentMenu(BasicMenuItem menuItem) {
        this.scheduleLaunchAndCloseDrawer(menuItem);
    }

    /**
     * Every drawer pick goes through here, so only one launch can be pending at a time.
     */
    private void scheduleLaunchAndCloseDrawer(final BasicMenuItem menuItem) {
        // Drops any earlier pending launch, so two quick taps open only the last item.
        this.drawerHandler.removeCallbacksAndMessages(null);
        this.drawerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AbstractFragment.FragmentUtils.sDisableFragmentAnimations = true;
                // Clears the whole back stack, so the chosen item becomes the base screen rather
                // than stacking on the current one.
                DrawerMenuActivity.this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                DrawerMenuActivity.this.actionOpenFragment(menuItem);
                // Forces the queued pop and open to finish now, while the static no-animation flag
                // is still true.
                DrawerMenuActivity.this.getSupportFragmentManager().executePendingTransactions();
                AbstractFragment.FragmentUtils.sDisableFragmentAnimations = false;
            }
        }, 300);
        // The drawer starts closing right away while the switch waits its 300 ms.
        this.closeMenu();
        Log.d("PERFMS","hideProgressBar6");
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void logOff() {
    }

    /**
     * Acts only when the start drawer is open, so on a closed drawer it does nothing.
     */
    @Override
    public void closeMenu() {
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START))
            this.drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Acts only when the start drawer is closed, so calling it twice is harmless.
     */
    @Override
    public void openMenu() {
        if (!this.drawerLayout.isDrawerOpen(GravityCompat.START))
            this.drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Flips the start drawer, and hides the keyboard in both cases.
     */
    @Override
    public void toggleMenu() {
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START))
            this.drawerLayout.closeDrawer(GravityCompat.START);
        else
            this.drawerLayout.openDrawer(GravityCompat.START);
        this.hideKeyboard();
    }

    /**
     * Text title mode: shows the label and hides the logo. It does nothing until createActionBar
     * has set toolbar, and it also refreshes the Up or drawer icon.
     */
    @Override
    public void setToolbarTitle(String title) {
        if (this.toolbar == null) return;

        this.labelTitleToolbar.setText(title);
        this.labelTitleToolbar.setVisibility(View.VISIBLE);
        this.imageToolbar.setVisibility(View.GONE);

        this.displayHomeUp();
    }

    /**
     * Image title mode, the mirror of the text version: resId is drawn in the logo view and the
     * label is hidden.
     */
    @Override
    public void setToolbarTitle(int resId) {
        if (this.toolbar == null) return;

        this.imageToolbar.setImageResource(resId);
        this.imageToolbar.setVisibility(View.VISIBLE);
        this.labelTitleToolbar.setVisibility(View.GONE);

        this.displayHomeUp();
    }

    /**
     * drawerToggle is null until createActionBar runs, so that must happen before this callback.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.drawerToggle.syncState();
    }

    /**
     * Passes the new configuration on so the toggle can update its icon for it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * setDisplayOptions with a single flag replaces the whole option mask. After it, only the
     * custom view option is on, and the logo_actionbar layout is what the action bar shows.
     */
    private void createActionBar() {
        this.getSupportFragmentManager().addOnBackStackChangedListener(this);

        this.toolbar = (Toolbar) this.findViewById(R.id.kapazi_activity_actionbar);
        this.setSupportActionBar(this.toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayUseLogoEnabled(true);
            this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

            this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            this.getSupportActionBar().setCustomView(R.layout.logo_actionbar);
        }

        // On close, the toggle broadcasts a close-menu notice and hides the keyboard.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.label_open,
                R.string.label_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                DrawerMenuActivity.this.actionNotifyCloseMenu();
                DrawerMenuActivity.this.hideKeyboard();
            }
        };
        this.drawerLayout.setDrawerListener(this.drawerToggle);
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers inside this app process
     * get it. NOTIFY_CLOSE_MENU's action string is the extra key, with the value true.
     */
    private void actionNotifyCloseMenu() {
        Intent intent = new Intent(GlobalConstants.NOTIFICATION_CENTER.action);
        intent.putExtra(GlobalConstants.NOTIFY_CLOSE_MENU.action, true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Passes the item's fragment class to the inherited switchContent, with true as the second
     * argument.
     */
    private void actionOpenFragment(final BasicMenuItem menuItem) {
        this.switchContent(menuItem.getFragmentClass(), true);
    }

    /**
     * Each menu-item switch also hides the progress bar once the base switch has returned.
     */
    @Override
    public void switchContent(BasicMenuItem menuItem, boolean addToBackStack) {
        super.switchContent(menuItem, addToBackStack);
        Log.d("PERFMS","hideProgressBar7");
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * With an empty back stack, the drawer indicator shows and home/up is off. With entries it is
     * the reverse, so the icon becomes the back arrow set in createActionBar. syncState is called
     * only when the drawer indicator comes back, so that it matches the drawer state.
     */
    public void displayHomeUp() {
        boolean enabled = !this.hasBackStack();
        this.drawerToggle.setDrawerIndicatorEnabled(enabled);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowHomeEnabled(!enabled);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(!enabled);
            this.getSupportActionBar().setHomeButtonEnabled(!enabled);
        }
        if (enabled)
            this.drawerToggle.syncState();
    }

    /**
     * The return value decides whether any options menu is shown. Without an authenticated
     * representative, nothing is inflated and false hides the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            if (CensiApplication.isRepresentanteAutenticado()) {
                this.getMenuInflater().inflate(R.menu.menu_global, menu);
                // The search view lists the matching products through the global search adapter.
                this.searchView = (SearchView) menu.findItem(R.id.menu_global_pesquisar).getActionView();
                // Starts with no cursor, and each query callback swaps one in. The activity is
                // both the context and the listener for the suggestion rows.
                this.searchAdapter = new PesquisaGlobalCursorAdapter(this, this, null);
                this.searchView.setSuggestionsAdapter(this.searchAdapter);
                this.searchView.setOnQueryTextListener(this);
            }
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
        return CensiApplication.isRepresentanteAutenticado();
    }

    /**
     * The drawer toggle gets the first chance at the click. The cases only break and never return,
     * so the base class still sees every item afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.drawerToggle.onOptionsItemSelected(item))
            return true;

        switch (item.getItemId()) {
            case R.id.menu_global_novo_cliente:
                try {
                    FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                    DialogFragment dialog = ClienteCadastroDialog.getInstance(null);
                    dialog.show(ft, "CLIENTE_CADASTRO_DIALOG_TAG");
                } catch (Exception e) {
                    DialogBuilder.e(this, e);
                }
                break;
            case R.id.menu_global_buscar_cliente:
                this.switchContent(new ClienteListFragment(), true);
                break;
            case R.id.menu_global_novo_pedido:
                this.switchContent(PedidoFragment.getInstance(new PedidoListFragment()), true);
                break;
            case R.id.menu_global_ver_pedido:
                try {
                    PedidoManagerService pedidoManager = new PedidoManagerService();
                    Pedido pedido = pedidoManager.consultarPedidoAtivo();
                    // The active order is looked up again on each click. Any failure shows an
                    // error dialog instead of the screen.
                    this.switchContent(PedidoFragment.getInstance(null, pedido), true);
                } catch (Exception e) {
                    DialogBuilder.e(this, e);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queries shorter than two characters are ignored: "a" keeps the earlier results, while "ab"
     * runs a new product search. Returning true tells the SearchView the submit was handled, so it
     * does not run its own search.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        try {
            if (query.length() > 1) {
                this.searchAdapter.changeCursor(this.produtoManager.searchCursor(query));
                this.searchAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
        return true;
    }

    /**
     * Applies the same two-character rule on every keystroke. Deleting back to one character
     * leaves the last results shown, because the cursor is not replaced.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            if (newText.length() > 1) {
                this.searchAdapter.changeCursor(this.produtoManager.searchCursor(newText));
                this.searchAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }
        return true;
    }

    /**
     * Called by the search adapter with the chosen catalog item. After the info screen is opened,
     * the query is emptied without a submit (the false argument). A null item shows a warning with
     * the pesquisa_catalogo text instead.
     */
    @Override
    public void exibirDetalhesDoProduto(ProdutoCatalogo item) {
        if (item != null) {
            this.switchContent(ProdutoInfoFragment.getInstance(item), true);
            this.searchView.clearFocus();
            this.searchView.setQuery("", false);
        } else {
            DialogBuilder.w(this, this.getString(R.string.label_aviso), this.getString(R.string.pesquisa_catalogo));
        }
    }

    /**
     * Looks up the active order and the product, then checks whether that product's getErpid value
     * is already an item of the order under its reference code. If there is no item, the dialog
     * gets the order and product; if there is one, it gets that item. A missing order or product
     * throws on the calls below, and that goes to the error dialog.
     */
    @Override
    public void onClickAddItem(String productId) {
        PedidoManagerService pedidoManager = new PedidoManagerService();
        ProdutoManagerService produtoManager = new ProdutoManagerService();
        try {
            Pedido pedido = pedidoManager.consultarPedidoAtivo();
            Produto produto = produtoManager.consultarProduto(productId);
            PedidoItem pedidoItem = pedidoManager.consultarPedidoItem(produto.getErpid(), pedido.getReferenceCode());
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            // The dialog is shown on a back-stack transaction, so a back press pops it off.
            ft.addToBackStack("PedidoItemDialog");
            if (pedidoItem == null) {
                PedidoItemDialog pedidoItemDialog = PedidoItemDialog.getInstance(null, pedido, produto,
                        pedidoManager);
                pedidoItemDialog.show(ft, "ADD_ITEMS_DIALOG_TAG");
            } else {
                PedidoItemDialog pedidoItemDialog = PedidoItemDialog.getInstance(null, pedidoItem, pedidoManager);
                pedidoItemDialog.show(ft, "ADD_ITEMS_DIALOG_TAG");
            }
        } catch (Exception e) {
            DialogBuilder.e(this, e);
        }

    }

    /**
     * Later calls reuse the alert built on the first call and show it only when it is not already
     * on screen, so repeated signals never stack alerts.
     */
    @Override
    public void onLowMemory() {
        if (alerta == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Alerta");
            dialog.setMessage(getString(R.string.lowmemory));
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A positive-button click already closes an AlertDialog. This dismiss runs
                    // only if the alert is still showing.
                    if (alerta.isShowing())
                        alerta.dismiss();

                }
            });
            alerta = dialog.create();
        }
        if (!alerta.isShowing())
            alerta.show();

        super.onLowMemory();
    }
}
