/*
 * Builds the side navigation menu from the login state, chooses the first screen to show and, when
 * needed, starts a synchronization dialog. initComponent switches to the initial screen, launches
 * the visitor or the representative sync, and captures the hosting activity as IMenuBehaviour.
 * initData fills a list of top-level items and a map from each item to its children, which here is
 * always null. initListeners routes group and child clicks through actionSelectedMenu to
 * menuBehaviour.openContentMenu. The click handlers read the list and map that initData builds. A
 * confirmed question dialog hands logoff to the same activity.
 */
package br.com.belrevik.censi.activity.menu;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.activity.menu.adapter.MenuAdapter;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.module.banner.view.BannerFragment;
import br.com.belrevik.censi.module.catalogo.view.CatalogoFragment;
import br.com.belrevik.censi.module.cliente.view.ClienteListFragment;
import br.com.belrevik.censi.module.contato.ContatoFragment;
import br.com.belrevik.censi.module.historico.view.PedidoHistoricoListFragment;
import br.com.belrevik.censi.module.meta.view.MetaFragment;
import br.com.belrevik.censi.module.pedido.view.PedidoListFragment;
import br.com.belrevik.censi.module.roteiro.view.RoteiroListFragment;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.module.BannersSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CategoriaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ParametroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoCatalogoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationDialog;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationFragment;
import br.com.belrevik.censi.module.titles.TitulosListFragment;
import br.com.belrevik.censi.module.usuario.view.UsuarioFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.fragment.BaseFragment;
import belrevik.mrplibrary.android.menu.IMenuBehaviour;
import belrevik.mrplibrary.android.utils.messages.AlertUtils;
import belrevik.mrplibrary.android.utils.messages.IQuestionDialogEvents;

/**
 * Mensagem do menu deslizante da aplicação.
 * Tanto menu principal quanto submenus.
 */
public class DrawerMenu extends BaseFragment implements IQuestionDialogEvents {

    /**
     * Top-level items in display order; a group position from the list view is an index into this
     * list.
     */
    private List<DrawerMenuItem> listMenu;
    /**
     * Children per top-level item. Every entry put here maps to null, marking a leaf. An item
     * absent from the map also reads as null through get.
     */
    private HashMap<DrawerMenuItem, List<DrawerMenuItem>> listMenuGroups;
    private ExpandableListView listView;
    /**
     * Set only when the hosting activity implements IMenuBehaviour; while null, menu clicks and
     * logoff do nothing.
     */
    private IMenuBehaviour menuBehaviour;
    /**
     * While true, actionSelectedMenu ignores every click.
     */
    private boolean personalize = false;

    {
        // The instance initializer sets the inherited layoutId to the menu layout before the
        // constructor body or any lifecycle call runs.
        layoutId = R.layout.menu;
    }

    public DrawerMenu() {
    }

    public void sicronizar() {
        // Replaces the current screen with the sync screen before the dialog opens. When called
        // from initComponent, the initial screen is therefore covered at once. When
        // synchronization ends, the listener returns to the banner.
        switchContent(SynchronizationFragment.class, false);
        SynchronizationDialog.getInstance(new SynchronizationDialog.SincronizacaoDialogListener() {
            @Override
            public void onPostSynchronism() {
                switchContent(BannerFragment.getInstance(), false);
            }
        }, false).show(getFragmentManager(), "TAG_SHOW_DIALOG");
    }


    /**
     * Sincronizacao apenas visitante.
     */
    public void sincronizarVisitante() {
        // Builds the module list handed to the dialog: banners, products, categories, catalog
        // products and parameters, in that order. Unlike sicronizar, it does not switch screens,
        // so the initial screen stays under the dialog.
        List<AbstractSynchronism> abstractSynchronism = new ArrayList<>();
        abstractSynchronism.add(new BannersSincronismo(false));
        abstractSynchronism.add(new ProdutoSincronismo());
        abstractSynchronism.add(new CategoriaSincronismo());
        abstractSynchronism.add(new ProdutoCatalogoSincronismo());
        abstractSynchronism.add(new ParametroSincronismo());

        SynchronizationDialog.getInstance(abstractSynchronism, new SynchronizationDialog.SincronizacaoDialogListener() {
            @Override
            public void onPostSynchronism() {
                switchContent(BannerFragment.getInstance(), false);
            }
        }).show(getFragmentManager(), "TAG_SHOW_DIALOG");
    }


    @Override
    protected void initComponent(View view) {
        try {
            listView = (ExpandableListView) view.findViewById(R.id.menu_listView);
            // Visitor and representative start on the screen LoginActivity names in the intent's
            // EXTRA_OPEN_FRAGMENT, else (from the launcher) on the banner. A sync dialog opens on
            // top only when one is required. With neither login, no screen is switched.
            if (CensiApplication.isVisitanteLogado()) {
                switchContent(telaInicial(), false);
                if(CensiApplication.isSynchronizationRequired()){
                    sincronizarVisitante();
                }
            } else if (CensiApplication.isRepresentanteAutenticado()) {
                switchContent(telaInicial(), false);
                if (CensiApplication.isSynchronizationRequired()) {
                    sicronizar();
                }
            }

            // Runs after the screen switch. An exception thrown earlier in this block, such as an
            // unknown class name from telaInicial, skips it and leaves menu clicks inert.
            if (getActivity() instanceof IMenuBehaviour) {
                menuBehaviour = (IMenuBehaviour) getActivity();
            }
        } catch (Exception e) {
            AlertUtils.showError(getActivity(), e);
        }
    }

    /**
     * The screen named in the arguments (the launching intent's extras) under
     * DrawerMenuActivity.EXTRA_OPEN_FRAGMENT, or the banner when none is named.
     */
    private AbstractFragment telaInicial() throws Exception {
        String nome = getArguments() != null ? getArguments().getString(DrawerMenuActivity.EXTRA_OPEN_FRAGMENT) : null;
        // The named class must be an AbstractFragment with an accessible no-argument constructor.
        // Otherwise the reflection or the cast throws, and the exception reaches initComponent.
        return nome != null ? (AbstractFragment) Class.forName(nome).newInstance() : BannerFragment.getInstance();
    }

    @Override
    protected void initListeners() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only groups without a child list are handled as a click. Returning false lets
                // ExpandableListView still apply its default expand or collapse.
                if (groupPosition >= 0 && groupPosition < listMenu.size() && listMenuGroups.get(listMenu
                        .get(groupPosition)) == null) {
                    actionSelectedMenu(groupPosition, -1);
                }
                return false;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Acts only when the group has a child list. No group built in initData has one,
                // so this path runs only if children are added.
                if (groupPosition >= 0 && groupPosition < listMenu.size() && listMenuGroups.get(listMenu
                        .get(groupPosition)) != null && listMenuGroups.containsKey(listMenu.get(groupPosition))) {
                    actionSelectedMenu(groupPosition, childPosition);
                }
                return false;
            }
        });
    }


    @Override
    protected void initData() {
        try {
            // Both collections are rebuilt from scratch on each initData call, dropping any
            // previous items.
            listMenu = new ArrayList<>();
            listMenuGroups = new HashMap<>();

            //Menu Inicial
            listMenu.add(new DrawerMenuItem(getString(R.string.home), R.drawable.ic_home, BannerFragment.class));
            // Each item is registered with a null child list, which makes it a leaf for the group
            // click handler.
            listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

            // Client, order, history, titles and route screens exist only for an authenticated
            // representative.
            if (CensiApplication.isRepresentanteAutenticado()) // MENU APENAS REPRESENTANTE.
            {
                //SUBMENU 1
                listMenu.add(new DrawerMenuItem(getString(R.string.cliente), R.drawable.ic_pasta, ClienteListFragment.class));
                listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

                //SUBMENU 2
                listMenu.add(new DrawerMenuItem(getString(R.string.pedido), R.drawable.ic_carrinho, PedidoListFragment.class));
                listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

                //SUBMENU 3
                listMenu.add(new DrawerMenuItem(getString(R.string.history), R.drawable.ic_volta_tempo, PedidoHistoricoListFragment.class));
                listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

                //SUBMENU 5
                listMenu.add(new DrawerMenuItem(getString(R.string.titles), R.drawable.ic_dinheiro, TitulosListFragment.class));
                listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

                //SUBMENU 6
                listMenu.add(new DrawerMenuItem(getString(R.string.roteiro), R.drawable.ic_roteiro, RoteiroListFragment.class));
                listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

            }

            //SUBMENU4
            listMenu.add(new DrawerMenuItem("Catálogo", R.drawable.ic_cesta, CatalogoFragment
                    .class));
            listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

            // Sales suggestion and synchronization are representative-only as well. A visitor gets
            // home, catalog, contact and logout.
            if (CensiApplication.isRepresentanteAutenticado()) //MENU APENAS REPRESENTANTE
            {

                //SUBMENU 5
                listMenu.add(new DrawerMenuItem("Sugestão de Venda", R.drawable.ic_trending_up, MetaFragment.class));
                listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

                //SUBMENU 7
                listMenu.add(new DrawerMenuItem(getString(R.string.sincronizacao), R.drawable.ic_sincronismo, SynchronizationFragment.class));
                listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);
            }

            //SUBMENU 8
            listMenu.add(new DrawerMenuItem(getString(R.string.contato), R.drawable.ic_local, ContatoFragment.class));
            listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

            listMenuGroups.put(listMenu.get(listMenu.size() - 1), null);

            //SUBMENU 10
            listMenu.add(new DrawerMenuItem(getString(R.string.logout), R.drawable.ic_usuario, UsuarioFragment.class));

            // The adapter receives the logout item in the list but not in the map. A
            // representative has 11 list entries and 10 map keys; a visitor has 4 and 3.
            MenuAdapter adapter = new MenuAdapter(getActivity(), listMenu, listMenuGroups);
            listView.setAdapter(adapter);

            expandGroups();
        } catch (Exception e) {
            AlertUtils.showError(getActivity(), e);
        }
    }

    /**
     * Empty and without a super call, so the inherited visibility-hint handling never runs for
     * this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    private void expandGroups() {
        // Loops by the map's key count, one fewer than the list size, so the last group, logout,
        // is not expanded.
        for (int i = 0; i < listMenuGroups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * childPosition -1 marks a group click; any other value indexes into the group's child list.
     */
    private void actionSelectedMenu(int groupPosition, int childPosition) {
        if (personalize) {
            return;
        }
        DrawerMenuItem item = null;
        if (menuBehaviour != null) {
            if (childPosition == -1) // GroupView
            {
                item = listMenu.get(groupPosition);
                // A group without a fragment class opens nothing.
                if (item.getFragmentClass() == null) {
                    return;
                }
            } else {
                // Safe to index because onChildClick only calls this after checking that the child
                // list is non-null.
                item = listMenuGroups.get(listMenu.get(groupPosition)).get(childPosition);
            }

            if (item != null) {
                menuBehaviour.openContentMenu(item);
            }
        }
    }

    private void actionLogooffAux() {
        // Logoff itself belongs to the hosting activity; without one, nothing happens.
        if (menuBehaviour != null) {
            menuBehaviour.logOff();
        }
    }

    @Override
    public void onConfirmQuestionDialog(DialogInterface dialog, int option) {
        // Every confirm leads to logoff, whatever the option value.
        actionLogooffAux();
    }

    @Override
    public void onCancelQuestionDialog(DialogInterface dialog, int option) {
        //No action
    }

    @Override
    public void onRefuseQuestionDialog(DialogInterface dialog, int option) {
        //No action
    }
}
