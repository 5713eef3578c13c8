// Stand-in for the app's backend: the billing service (billing URL, session, methods, bank names, payments, the payment provider's return).
package de.sybelor.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static de.sybelor.stub.backend.Call.list;
import static de.sybelor.stub.backend.Call.map;
import static de.sybelor.stub.backend.Call.result;

class BillingApi {
    private final Store s;
    private final KeyPair keys;

    BillingApi(Store s, Map<String, BackendServer.Route> r) throws GeneralSecurityException {
        this.s = s;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        r.put("GET secure/billing/url", this::billingUrl);
        r.put("POST secure/billing/success", c -> c.ok(result(s.premium(c.me()) ? null : "payment.not.found")));
        r.put("GET /billing/session", this::session);
        r.put("GET /billing/methods", c -> {
            user(c);
            c.send(offer(c.p("offerCuid")) == null ? 404 : 200, s.data.get("paymentOptions"));
        });
        r.put("GET /billing/bankname", this::bankName);
        r.put("POST /billing/payment/creditcard", c -> pay(c, "CREDIT_CARD"));
        r.put("POST /billing/payment/directdebit", c -> pay(c, "DIRECT_DEBIT"));
        r.put("POST /billing/payment/sepa", c -> pay(c, "SEPA_DIRECT_DEBIT"));
        r.put("POST /billing/payment/paypal", c -> pay(c, "PAYPAL"));
        r.put("POST /billing/receivePspMessage/1/5/abs", this::pspReturn);
        r.put("GET /psp/redirect", this::pspPage);
    }

    /** The billing user: the session's, or the one the billing token was issued to. */
    private Store.User user(Call c) {
        Store.User u = c.user != null ? c.user : s.users.get(s.billingTokens.get(c.p("token")));
        if (u == null) {
            throw new Call.Fail(401, map("state", "FAILED"));
        }
        return u;
    }

    private JsonObject offer(String cuid) {
        for (JsonElement e : s.data.getAsJsonArray("offers")) {
            if (e.getAsJsonObject().get("cuid").getAsString().equals(cuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void billingUrl(Call c) throws IOException {
        String token = UUID.randomUUID().toString();
        s.billingTokens.put(token, c.me().id);
        c.ok(map("success", true, "billingUrl", s.base + "/billing/", "billingUrlParameters", "?token=" + token));
    }

    private void session(Call c) throws IOException {
        user(c);
        RSAPublicKey key = (RSAPublicKey) keys.getPublic();
        c.send(200, map("usecase", "PAYMENT", "paymentOptions", s.data.get("paymentOptions"), "user", map("offerItems", s.data.get("offers")),
                "config", map("dynamic", map("PAYMENT_CC_TYPES", s.data.get("cardTypes")),
                        "adyen-cse-public-key", key.getPublicExponent().toString(16) + "|" + key.getModulus().toString(16))));
    }

    /** The bank of a German bank code, given directly (bid) or inside an IBAN. */
    private void bankName(Call c) throws IOException {
        String iban = c.p("iban") == null ? null : c.p("iban").replace(" ", "");
        String code = iban != null && iban.length() >= 12 ? iban.substring(4, 12) : c.p("bid");
        for (JsonElement e : s.data.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("blz").getAsString().equals(code)) {
                c.send(200, map("bankName", e.getAsJsonObject().get("bankName"), "bic", e.getAsJsonObject().get("bic")));
                return;
            }
        }
        c.send(404, map("errors", list("bank.not.found")));
    }

    private static Map<String, Object> violation(String field) {
        return map("field", field, "fieldError", true, "message", "invalid");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    /**
     * Checks the form (offer; IBAN check digits and BIC; numeric bank code and account; a credit card blob that decrypts
     * with the session key) and answers 400 with the violations. PayPal is redirected to the provider page; the others are
     * settled at once.
     */
    private void pay(Call c, String method) throws IOException {
        Store.User me = user(c);
        JsonObject d = c.json == null ? new JsonObject() : c.json;
        List<Object> violations = list();
        if (offer(str(d, "offerCuid")) == null) {
            violations.add(violation("offerCuid"));
        }
        if (method.equals("SEPA_DIRECT_DEBIT") && !ibanValid(str(d, "iban"))) {
            violations.add(violation("iban"));
        }
        if (method.equals("SEPA_DIRECT_DEBIT") && !String.valueOf(str(d, "bic")).matches("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?")) {
            violations.add(violation("bic"));
        }
        for (String k : method.equals("DIRECT_DEBIT") ? new String[] {"bankCode", "accountNumber"} : new String[0]) {
            if (!String.valueOf(str(d, k)).matches("\\d+")) {
                violations.add(violation(k));
            }
        }
        if (method.equals("CREDIT_CARD") && !decrypts(str(d, "encryptedData"))) {
            violations.add(violation("encryptedData"));
        }
        if (!violations.isEmpty()) {
            c.send(400, map("state", "FAILED", "violations", map("errors", violations)));
            return;
        }
        Store.Payment p = new Store.Payment();
        p.id = UUID.randomUUID().toString();
        p.user = me.id;
        p.offer = str(d, "offerCuid");
        s.payments.put(p.id, p);
        if (method.equals("PAYPAL")) {
            p.state = "REDIRECTED";
            c.send(200, map("state", "REDIRECT", "url", s.base + "/psp/redirect", "parameters", map("paymentId", p.id)));
        } else {
            c.send(200, settle(p, true));
        }
    }

    /**
     * Without setAcceptPayments(true) every payment fails. A successful one makes the user premium for the offer's initial
     * period (extending a running one) and grants the premium bonus; settling it again changes nothing.
     */
    private Map<String, Object> settle(Store.Payment p, boolean authorised) {
        if (!p.state.equals("SUCCESS") && (!authorised || !s.acceptPayments)) {
            p.state = "FAILED";
            return map("state", "FAILED", "violations", map("errors", list(map("fieldError", false, "message", authorised ? "payment.refused" : "payment.cancelled"))));
        }
        if (!p.state.equals("SUCCESS")) {
            p.state = "SUCCESS";
            Store.User u = s.users.get(p.user);
            JsonObject period = offer(p.offer).getAsJsonObject("initialPeriod").getAsJsonObject("subscrServicePeriodStandard");
            ZonedDateTime from = Instant.ofEpochMilli(Math.max(Store.now(), s.premiumUntil.getOrDefault(u.id, 0L))).atZone(Store.ZONE);
            s.premiumUntil.put(u.id, from.plusYears(num(period, "years")).plusMonths(num(period, "months")).plusWeeks(num(period, "weeks"))
                    .plusDays(num(period, "days")).toInstant().toEpochMilli());
            s.tx(u, "PREMIUM_BONUS", s.amount("PREMIUM_BONUS"), p.id);
        }
        return map("state", "SUCCESS");
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static boolean ibanValid(String iban) {
        String x = String.valueOf(iban).replace(" ", "").toUpperCase();
        if (!x.matches("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}")) {
            return false;
        }
        StringBuilder digits = new StringBuilder();
        for (char ch : (x.substring(4) + x.substring(0, 4)).toCharArray()) {
            digits.append(Character.getNumericValue(ch));
        }
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    /** The card blob is "<prefix>$<RSA-encrypted AES key>$<IV + AES-GCM cipher text>", both parts base64. */
    private boolean decrypts(String blob) {
        try {
            String[] parts = blob.split("\\$");
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(parts[parts.length - 2]));
            byte[] data = Base64.getDecoder().decode(parts[parts.length - 1]);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, data, 0, 12));
            aes.doFinal(data, 12, data.length - 12);
            return true;
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /** The app posts the query of the provider's return URL: paymentId and authResult. */
    private void pspReturn(Call c) throws IOException {
        user(c);
        Store.Payment p = c.json == null ? null : s.payments.get(str(c.json, "paymentId"));
        if (p == null) {
            c.send(400, map("state", "FAILED", "violations", map("errors", list(violation("paymentId")))));
        } else {
            c.send(200, settle(p, "AUTHORISED".equals(str(c.json, "authResult"))));
        }
    }

    /** The provider's page in the WebView: pay or cancel, both returning through receivePspMessage. */
    private void pspPage(Call c) throws IOException {
        Store.Payment p = s.payments.get(c.p("paymentId"));
        String back = s.base + "/billing/receivePspMessage?paymentId=" + c.p("paymentId") + "&authResult=";
        if (p == null) {
            c.html(404, "Zahlung nicht gefunden", "");
        } else {
            c.html(200, "Zahlung", "<p>" + p.offer + "</p><p><a href=\"" + back + "AUTHORISED\">Bezahlen</a></p><p><a href=\"" + back + "CANCELLED\">Abbrechen</a></p>");
        }
    }
}
