/*
 * Substituto (stand-in) do serviço web do ERP da empresa, que não pode ser usado fora dela.
 * Atende em http (porta 80) e https (porta 443) os caminhos que o aplicativo chama em
 * app.vendas.example, app.vendor.example e app.shop.example, com respostas calculadas a partir
 * dos arquivos JSON de stubs/servidor/dados e do pedido recebido. Não é código do aplicativo.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorErp {

    /** Linhas por página de exportar-json. */
    static final int TAMANHO_PAGINA = 5;

    /** Caminho de exportar-json -> chave de parametrosResposta que o módulo do aplicativo lê. */
    private static final Map<String, String> CHAVES = Map.ofEntries(
            Map.entry("parametros", "parametros"),
            Map.entry("produtos", "produtos"),
            Map.entry("condicoes-pagamento", "condicoes"),
            Map.entry("tabela-precos", "tabelaPrecos"),
            Map.entry("descontos", "descontos"),
            Map.entry("clientes", "clientes"),
            Map.entry("pedidos", "pedidos"),
            Map.entry("icmsst", "listaIcmsSt"),
            Map.entry("clientes-produto", "clientesProduto"),
            Map.entry("categorias", "categorias"),
            Map.entry("agrupamentos-produto", "agrupamentos"),
            Map.entry("banners", "banners"),
            Map.entry("representantes-meta", "metas"),
            Map.entry("icms-origem", "icmsOrigem"),
            Map.entry("rotas", "rotas"),
            Map.entry("titulos", "titulos"));

    /** Tabelas que o visitante (sem codigoRepresentante) também recebe. */
    private static final Set<String> PUBLICAS = Set.of("banners", "produtos", "categorias", "agrupamentos-produto", "parametros");

    private static final Pattern IMAGEM = Pattern.compile("/imagens/([A-Za-z0-9_-]+)\\.png");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final DadosErp dados;
    private final int portaHttp;
    private final int portaHttps;
    private final Path keyStore;
    private final char[] senhaKeyStore;
    private final Map<String, byte[]> imagens = new ConcurrentHashMap<>();

    public ServidorErp(DadosErp dados, int portaHttp, int portaHttps, Path keyStore, char[] senhaKeyStore) {
        this.dados = dados;
        this.portaHttp = portaHttp;
        this.portaHttps = portaHttps;
        this.keyStore = keyStore;
        this.senhaKeyStore = senhaKeyStore;
    }

    /**
     * Sobe os dois servidores e retorna; as threads deles mantêm a JVM viva. Se uma porta já
     * estiver ocupada (outra cópia em execução), avisa e retorna sem subir nada.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        DadosErp dados = new DadosErp(
                Paths.get(System.getProperty("servidor.dados", "stubs/servidor/dados")),
                Paths.get(System.getProperty("servidor.recebidos", "target/stubs-dados")));
        ServidorErp servidor = new ServidorErp(dados,
                Integer.getInteger("servidor.portaHttp", 80),
                Integer.getInteger("servidor.portaHttps", 443),
                Paths.get(System.getProperty("servidor.keystore", "stubs/servidor/tls/servidor.p12")),
                System.getProperty("servidor.keystoreSenha", "substituto").toCharArray());
        servidor.iniciar();
    }

    public boolean iniciar() throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        HttpServer http;
        HttpsServer https;
        try {
            http = HttpServer.create(new InetSocketAddress(local, portaHttp), 0);
        } catch (BindException e) {
            System.out.println("servidor ERP: porta " + portaHttp + " já em uso (outra cópia em execução); nada a fazer.");
            return false;
        }
        try {
            https = HttpsServer.create(new InetSocketAddress(local, portaHttps), 0);
        } catch (BindException e) {
            http.stop(0);
            System.out.println("servidor ERP: porta " + portaHttps + " já em uso (outra cópia em execução); nada a fazer.");
            return false;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(contextoTls()));
        http.createContext("/", this::atender);
        https.createContext("/", this::atender);
        // cada conexão em sua thread, como num servidor web: quem para no meio de um pedido (ou do
        // handshake TLS) não segura os pedidos das outras conexões
        http.setExecutor(Executors.newCachedThreadPool());
        https.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https.start();
        System.out.println("servidor ERP: http na porta " + portaHttp + ", https na porta " + portaHttps
                + ", dados em " + dados.getPastaDados().toAbsolutePath() + ", recebidos em " + dados.getPastaRecebidos().toAbsolutePath());
        return true;
    }

    private SSLContext contextoTls() throws Exception {
        KeyStore chaves = KeyStore.getInstance("PKCS12");
        try (InputStream entrada = Files.newInputStream(keyStore)) {
            chaves.load(entrada, senhaKeyStore);
        }
        KeyManagerFactory fabrica = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        fabrica.init(chaves, senhaKeyStore);
        SSLContext contexto = SSLContext.getInstance("TLS");
        contexto.init(fabrica.getKeyManagers(), null, null);
        return contexto;
    }

    private void atender(HttpExchange troca) {
        String caminho = troca.getRequestURI().getPath();
        int status = 500;
        try {
            Matcher imagem = IMAGEM.matcher(caminho);
            if (imagem.matches() && troca.getRequestMethod().equals("GET")) {
                status = 200;
                enviar(troca, status, "image/png", imagens.computeIfAbsent(imagem.group(1), ServidorErp::desenharImagem));
                return;
            }
            JsonObject resposta = null;
            if (caminho.startsWith("/app/")) {
                if (!troca.getRequestMethod().equals("POST")) {
                    status = 405;
                    enviar(troca, status, "application/json; charset=utf-8", json(resposta(false, "Use POST.", LocalDateTime.now(), 0)));
                    return;
                }
                resposta = responder(caminho.substring("/app/".length()), lerCorpo(troca));
            }
            if (resposta == null) {
                status = 404;
                enviar(troca, status, "application/json; charset=utf-8", json(resposta(false, "Caminho desconhecido: " + caminho, LocalDateTime.now(), 0)));
                return;
            }
            status = 200;
            enviar(troca, status, "application/json; charset=utf-8", json(resposta));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            try {
                enviar(troca, status, "application/json; charset=utf-8", json(resposta(false, "Erro no servidor: " + e, LocalDateTime.now(), 0)));
            } catch (IOException ignorada) {
                // a conexão já caiu; não há a quem responder
            }
        } finally {
            System.out.println("servidor ERP: " + troca.getRequestMethod() + " " + troca.getRequestURI() + " -> " + status);
            troca.close();
        }
    }

    /** Resposta de um caminho sob /app/, ou null quando o caminho não existe. */
    private JsonObject responder(String caminho, JsonObject corpo) throws IOException {
        LocalDateTime agora = LocalDateTime.now().withNano(0);
        Integer representante = inteiro(texto(corpo, "codigoRepresentante"));
        switch (caminho) {
            case "login":
                return login(dados.representantePorUsuario(texto(corpo, "usuario")), texto(corpo, "senha"), agora);
            case "representante":
                return representante(dados.representantePorCodigo(representante), agora);
            case "esqueci-senha":
                return esqueciSenha(dados.representantePorUsuario(texto(corpo, "usuario")), agora);
            case "importar-dados-app/pedidos":
                return importar(corpo.get("pedidos"), representante, agora, true);
            case "importar-dados-app/clientes":
                return importar(corpo.get("clientes"), representante, agora, false);
            default:
                String prefixo = "exportar-json/";
                if (caminho.startsWith(prefixo) && CHAVES.containsKey(caminho.substring(prefixo.length()))) {
                    // RoteiroSincronismo manda no mesmo pedido as rotas pendentes ("rotas"); guardadas,
                    // elas voltam na própria resposta, e o aplicativo as marca como transmitidas
                    JsonElement rotas = corpo.get("rotas");
                    if (caminho.equals(prefixo + "rotas") && representante != null && rotas != null && rotas.isJsonArray() && !rotas.getAsJsonArray().isEmpty()) {
                        dados.receberRotas(rotas.getAsJsonArray(), representante, agora);
                    }
                    return exportar(caminho.substring(prefixo.length()), corpo, representante, agora);
                }
                return null;
        }
    }

    /**
     * Página "pagina" (1 a N) das linhas da tabela que o representante vê e que mudaram desde
     * "dataAtualizacao" (todas quando ela falta ou não se lê).
     */
    private JsonObject exportar(String tabela, JsonObject corpo, Integer representante, LocalDateTime agora) throws IOException {
        if (representante == null && !PUBLICAS.contains(tabela)) {
            return resposta(false, "Acesso restrito a representantes: entre com usuário e senha.", agora, 0);
        }
        List<JsonObject> linhas = dados.linhas(tabela, representante, DadosErp.lerData(texto(corpo, "dataAtualizacao")));
        Integer pagina = inteiro(texto(corpo, "pagina"));
        if (pagina == null || pagina < 1) {
            pagina = 1;
        }
        int totalPaginas = (linhas.size() + TAMANHO_PAGINA - 1) / TAMANHO_PAGINA;
        JsonArray linhasDaPagina = new JsonArray();
        for (int i = (pagina - 1) * TAMANHO_PAGINA; i < Math.min(linhas.size(), pagina * TAMANHO_PAGINA); i++) {
            linhasDaPagina.add(DadosErp.semCamposDoServidor(linhas.get(i)));
        }
        JsonObject resposta = resposta(true, null, agora, totalPaginas);
        resposta.getAsJsonObject("parametrosResposta").add(CHAVES.get(tabela), linhasDaPagina);
        return resposta;
    }

    private JsonObject login(JsonObject representante, String senha, LocalDateTime agora) throws IOException {
        if (representante == null || senha == null || !senha.equals(texto(representante, "_senha"))) {
            return resposta(false, "Usuário ou senha inválidos", agora, 0);
        }
        return comRepresentante("Bem-vindo, " + texto(representante, "nomRep") + "!", representante, agora);
    }

    private JsonObject representante(JsonObject representante, LocalDateTime agora) throws IOException {
        if (representante == null) {
            return resposta(false, "Representante não encontrado.", agora, 0);
        }
        return comRepresentante("Representante " + texto(representante, "nomRep") + " encontrado.", representante, agora);
    }

    private JsonObject comRepresentante(String mensagem, JsonObject representante, LocalDateTime agora) throws IOException {
        JsonObject resposta = resposta(true, mensagem, agora, 1);
        resposta.getAsJsonObject("parametrosResposta").add("representante", dados.representanteCompleto(representante));
        return resposta;
    }

    private JsonObject esqueciSenha(JsonObject representante, LocalDateTime agora) {
        if (representante == null) {
            return resposta(false, "Usuário não encontrado.", agora, 0);
        }
        String email = texto(representante, "intNet");
        String mascarado = email == null ? "cadastrado" : email.charAt(0) + "***" + email.substring(email.indexOf('@'));
        return resposta(true, "Uma nova senha foi enviada para o e-mail " + mascarado + ".", agora, 1);
    }

    /**
     * Guarda os pedidos (chave numPFV) ou clientes (chave cgcCpf) recebidos e devolve os recibos;
     * o que já foi recebido não é guardado de novo, mas recebe o mesmo recibo.
     */
    private JsonObject importar(JsonElement enviados, Integer representante, LocalDateTime agora, boolean pedidos) throws IOException {
        String nome = pedidos ? "pedidos" : "clientes";
        if (representante == null) {
            return resposta(false, "Acesso restrito a representantes: entre com usuário e senha.", agora, 0);
        }
        if (enviados == null || !enviados.isJsonArray()) {
            return resposta(false, "Nenhum registro em \"" + nome + "\".", agora, 0);
        }
        DadosErp.Recebimento recebimento = pedidos
                ? dados.receberPedidos(enviados.getAsJsonArray(), representante, agora)
                : dados.receberClientes(enviados.getAsJsonArray(), representante, agora);
        JsonObject resposta = resposta(true, recebimento.recibos.size() + " de " + enviados.getAsJsonArray().size() + " " + nome + " recebidos.", agora, 1);
        JsonObject parametros = resposta.getAsJsonObject("parametrosResposta");
        parametros.add("recibos", recebimento.recibos);
        parametros.add(pedidos ? "listaPedidosInvalidos" : "listaClientesInvalidos", recebimento.invalidos);
        return resposta;
    }

    static JsonObject resposta(boolean sucesso, String mensagem, LocalDateTime agora, int totalPaginas) {
        JsonObject resposta = new JsonObject();
        resposta.addProperty("sucesso", sucesso ? "1" : "0");
        JsonArray mensagens = new JsonArray();
        if (mensagem != null) {
            mensagens.add(mensagem);
        }
        resposta.add("mensagem", mensagens);
        JsonObject parametros = new JsonObject();
        parametros.addProperty("dataSinc", DadosErp.FORMATO_DATA.format(agora));
        parametros.addProperty("totalPaginas", totalPaginas);
        resposta.add("parametrosResposta", parametros);
        return resposta;
    }

    /** Texto de um campo (número ou texto), ou null quando falta ou é null. */
    static String texto(JsonObject objeto, String chave) {
        JsonElement valor = objeto == null ? null : objeto.get(chave);
        if (valor == null || valor.isJsonNull()) {
            return null;
        }
        return valor.isJsonPrimitive() ? valor.getAsString() : valor.toString();
    }

    static Integer inteiro(String texto) {
        try {
            return texto == null ? null : Integer.valueOf(texto.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject lerCorpo(HttpExchange troca) throws IOException {
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (corpo.isBlank()) {
            return new JsonObject();
        }
        JsonElement lido = JsonParser.parseString(corpo);
        return lido.isJsonObject() ? lido.getAsJsonObject() : new JsonObject();
    }

    private static byte[] json(JsonObject objeto) {
        return GSON.toJson(objeto).getBytes(StandardCharsets.UTF_8);
    }

    private static void enviar(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }

    /** Imagem provisória: fundo claro e uma elipse de cor tirada do nome. */
    private static byte[] desenharImagem(String nome) {
        boolean banner = nome.startsWith("banner");
        int largura = banner ? 800 : 400;
        int altura = banner ? 300 : 400;
        BufferedImage imagem = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB);
        Graphics2D desenho = imagem.createGraphics();
        desenho.setColor(new Color(0xEEEEEE));
        desenho.fillRect(0, 0, largura, altura);
        desenho.setColor(Color.getHSBColor((nome.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.75f));
        desenho.fillOval(largura / 8, altura / 8, largura * 3 / 4, altura * 3 / 4);
        desenho.dispose();
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        try {
            ImageIO.write(imagem, "png", saida);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return saida.toByteArray();
    }
}
