/*
 * Dados do substituto (stand-in) do serviço web do ERP da empresa: lê as tabelas dos arquivos
 * JSON de stubs/servidor/dados (relidos a cada pedido, então uma linha alterada lá vale na hora) e
 * guarda os pedidos, clientes e rotas que o aplicativo envia numa pasta de execução, nunca nos dados.
 * Não é código do aplicativo.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DadosErp {

    static final DateTimeFormatter FORMATO_DATA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Campos obrigatórios de um cliente enviado; faltando algum, ele volta em listaClientesInvalidos. */
    private static final List<String> CAMPOS_CLIENTE = List.of("cgcCpf", "nomCli", "sigUfs", "cidCli");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    private final Path pastaDados;
    private final Path pastaRecebidos;

    public DadosErp(Path pastaDados, Path pastaRecebidos) {
        this.pastaDados = pastaDados;
        this.pastaRecebidos = pastaRecebidos;
    }

    public Path getPastaDados() {
        return pastaDados;
    }

    public Path getPastaRecebidos() {
        return pastaRecebidos;
    }

    /** Recibos e inválidos de um envio do aplicativo. */
    static class Recebimento {
        final JsonArray recibos = new JsonArray();
        final JsonArray invalidos = new JsonArray();
    }

    /**
     * Linhas da tabela que o representante vê (as sem _codRep e as com o código dele; o visitante,
     * null, vê só as sem _codRep), alteradas em "desde" ou depois (todas quando "desde" é null).
     */
    List<JsonObject> linhas(String tabela, Integer representante, LocalDateTime desde) throws IOException {
        List<JsonObject> resultado = new ArrayList<>();
        JsonArray todas = tabela.equals("rotas") ? comRotasRecebidas(lerTabela(tabela)) : lerTabela(tabela);
        for (JsonElement elemento : todas) {
            JsonObject linha = elemento.getAsJsonObject();
            Integer dono = ServidorErp.inteiro(ServidorErp.texto(linha, "_codRep"));
            if (dono != null && !dono.equals(representante)) {
                continue;
            }
            if (desde != null) {
                LocalDateTime alterado = lerData(ServidorErp.texto(linha, "_alterado"));
                if (alterado == null || alterado.isBefore(desde)) {
                    continue;
                }
            }
            resultado.add(linha);
        }
        return resultado;
    }

    JsonObject representantePorUsuario(String usuario) throws IOException {
        for (JsonElement elemento : lerTabela("representantes")) {
            if (usuario != null && usuario.trim().equals(ServidorErp.texto(elemento.getAsJsonObject(), "_usuario"))) {
                return elemento.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject representantePorCodigo(Integer codigo) throws IOException {
        for (JsonElement elemento : lerTabela("representantes")) {
            if (codigo != null && codigo.equals(ServidorErp.inteiro(ServidorErp.texto(elemento.getAsJsonObject(), "codRep")))) {
                return elemento.getAsJsonObject();
            }
        }
        return null;
    }

    /** O representante como o aplicativo o lê, com as metas dele tiradas de representantes-meta. */
    JsonObject representanteCompleto(JsonObject representante) throws IOException {
        JsonObject completo = semCamposDoServidor(representante);
        JsonArray metas = new JsonArray();
        for (JsonObject meta : linhas("representantes-meta", ServidorErp.inteiro(ServidorErp.texto(representante, "codRep")), null)) {
            if (meta.has("_codRep")) {
                metas.add(semCamposDoServidor(meta));
            }
        }
        completo.add("metas", metas);
        return completo;
    }

    synchronized Recebimento receberPedidos(JsonArray pedidos, int representante, LocalDateTime agora) throws IOException {
        Path arquivo = pastaRecebidos.resolve("pedidos-recebidos.json");
        JsonObject guardados = lerRecebidos(arquivo);
        Recebimento recebimento = new Recebimento();
        for (JsonElement elemento : pedidos) {
            JsonObject pedido = elemento.getAsJsonObject();
            String numPFV = ServidorErp.texto(pedido, "numPFV");
            JsonElement itens = pedido.get("itensPedido");
            String motivo = numPFV == null || numPFV.isBlank() ? "Pedido sem numPFV."
                    : itens == null || !itens.isJsonArray() || itens.getAsJsonArray().isEmpty() ? "Pedido sem itens." : null;
            if (motivo != null) {
                JsonObject invalido = new JsonObject();
                invalido.addProperty("numPFV", numPFV);
                invalido.addProperty("motivo", motivo);
                recebimento.invalidos.add(invalido);
                continue;
            }
            JsonObject recibo = new JsonObject();
            recibo.addProperty("numPFV", numPFV);
            recibo.addProperty("recibo", guardar(guardados, numPFV, pedido, representante, agora));
            recebimento.recibos.add(recibo);
        }
        gravar(arquivo, guardados);
        return recebimento;
    }

    synchronized Recebimento receberClientes(JsonArray clientes, int representante, LocalDateTime agora) throws IOException {
        Path arquivo = pastaRecebidos.resolve("clientes-recebidos.json");
        JsonObject guardados = lerRecebidos(arquivo);
        Recebimento recebimento = new Recebimento();
        for (JsonElement elemento : clientes) {
            JsonObject cliente = elemento.getAsJsonObject();
            String cgcCpf = ServidorErp.texto(cliente, "cgcCpf");
            JsonArray faltando = new JsonArray();
            for (String campo : CAMPOS_CLIENTE) {
                String valor = ServidorErp.texto(cliente, campo);
                if (valor == null || valor.isBlank()) {
                    faltando.add(campo);
                }
            }
            if (!faltando.isEmpty()) {
                JsonObject campos = new JsonObject();
                campos.add("campos", faltando);
                JsonObject invalido = new JsonObject();
                invalido.addProperty("cgcCpf", cgcCpf);
                invalido.add("cliente", campos);
                recebimento.invalidos.add(invalido);
                continue;
            }
            JsonObject recibo = new JsonObject();
            recibo.addProperty("cgcCpf", cgcCpf);
            recibo.addProperty("recibo", guardar(guardados, cgcCpf, cliente, representante, agora));
            recebimento.recibos.add(recibo);
        }
        gravar(arquivo, guardados);
        return recebimento;
    }

    /**
     * Guarda as rotas enviadas pelo aplicativo (chave identifier) como linhas do representante,
     * alteradas agora; uma rota enviada de novo substitui a anterior.
     */
    synchronized void receberRotas(JsonArray rotas, int representante, LocalDateTime agora) throws IOException {
        Path arquivo = pastaRecebidos.resolve("rotas-recebidas.json");
        JsonObject guardadas = lerRecebidos(arquivo);
        for (JsonElement elemento : rotas) {
            JsonObject rota = elemento.getAsJsonObject().deepCopy();
            String identifier = ServidorErp.texto(rota, "identifier");
            if (identifier == null || identifier.isBlank()) {
                continue;
            }
            rota.addProperty("_codRep", representante);
            rota.addProperty("_alterado", FORMATO_DATA.format(agora));
            guardadas.add(identifier, rota);
        }
        gravar(arquivo, guardadas);
    }

    /** As rotas dos dados com as recebidas do aplicativo (a recebida substitui a de mesmo identifier). */
    private JsonArray comRotasRecebidas(JsonArray rotas) throws IOException {
        JsonObject recebidas = lerRecebidos(pastaRecebidos.resolve("rotas-recebidas.json"));
        JsonArray todas = new JsonArray();
        for (JsonElement rota : rotas) {
            if (!recebidas.has(ServidorErp.texto(rota.getAsJsonObject(), "identifier"))) {
                todas.add(rota);
            }
        }
        for (Map.Entry<String, JsonElement> recebida : recebidas.entrySet()) {
            todas.add(recebida.getValue());
        }
        return todas;
    }

    /** Guarda o registro na primeira vez que a chave aparece e devolve o recibo dele. */
    private static String guardar(JsonObject guardados, String chave, JsonObject registro, int representante, LocalDateTime agora) {
        JsonObject guardado = guardados.getAsJsonObject(chave);
        if (guardado == null) {
            guardado = new JsonObject();
            guardado.addProperty("recibo", String.format("%06d", guardados.size() + 1));
            guardado.addProperty("recebidoEm", FORMATO_DATA.format(agora));
            guardado.addProperty("codigoRepresentante", representante);
            guardado.add("registro", registro);
            guardados.add(chave, guardado);
        }
        return ServidorErp.texto(guardado, "recibo");
    }

    private JsonArray lerTabela(String tabela) throws IOException {
        try (Reader leitor = Files.newBufferedReader(pastaDados.resolve(tabela + ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(leitor).getAsJsonObject().getAsJsonArray("linhas");
        }
    }

    private static JsonObject lerRecebidos(Path arquivo) throws IOException {
        if (!Files.exists(arquivo)) {
            return new JsonObject();
        }
        try (Reader leitor = Files.newBufferedReader(arquivo, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(leitor).getAsJsonObject();
        }
    }

    private static void gravar(Path arquivo, JsonObject conteudo) throws IOException {
        Files.createDirectories(arquivo.toAbsolutePath().getParent());
        Path temporario = arquivo.resolveSibling(arquivo.getFileName() + ".tmp");
        try (Writer escritor = Files.newBufferedWriter(temporario, StandardCharsets.UTF_8)) {
            GSON.toJson(conteudo, escritor);
        }
        Files.move(temporario, arquivo, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Cópia da linha sem os campos que começam com "_" (só o servidor os usa). */
    static JsonObject semCamposDoServidor(JsonObject linha) {
        JsonObject copia = new JsonObject();
        for (Map.Entry<String, JsonElement> campo : linha.entrySet()) {
            if (!campo.getKey().startsWith("_")) {
                copia.add(campo.getKey(), campo.getValue().deepCopy());
            }
        }
        return copia;
    }

    /**
     * Lê as datas que os módulos mandam em dataAtualizacao: "yyyy-MM-dd HH:mm:ss" (a data de
     * sincronismo guardada; TitulosSincronismo a manda recuada um mês), com ou sem milissegundos,
     * "dd/MM/yyyy" (IcmsStSincronismo manda "01/01/2000") ou "yyyy-MM-dd". Vazia ou ilegível: null.
     */
    static LocalDateTime lerData(String texto) {
        if (texto == null || texto.isBlank()) {
            return null;
        }
        for (String formato : List.of("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS")) {
            try {
                return LocalDateTime.parse(texto.trim(), DateTimeFormatter.ofPattern(formato));
            } catch (DateTimeParseException e) {
                // tenta o próximo formato
            }
        }
        for (String formato : List.of("dd/MM/yyyy", "yyyy-MM-dd")) {
            try {
                return LocalDate.parse(texto.trim(), DateTimeFormatter.ofPattern(formato)).atStartOfDay();
            } catch (DateTimeParseException e) {
                // tenta o próximo formato
            }
        }
        return null;
    }
}
