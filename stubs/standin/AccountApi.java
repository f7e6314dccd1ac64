// Stand-in backend (see StandInServer): account and user card endpoints -- SMS codes,
// registration, login, passwords, secret questions, phone binding, the user card, daily sign-in
// and redeem codes.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

import static standin.State.str;

class AccountApi implements StandInServer.Api {

    @Override
    public Object answer(String path, JsonObject b, State st) {
        switch (path) {
            case "/get_verification_code":
                return verificationCode(b, st);
            case "/register":
                return register(b, st);
            case "/login":
                return login(b, st);
            case "/modify_pass":
                return modifyPass(b, st);
            case "/check_old_password":
                return checkOldPassword(b, st);
            case "/user_cardinfo":
                return st.user(b).card();
            case "/sign":
                return sign(st.user(b));
            case "/convert_code":
                return convertCode(b, st.user(b), st);
            case "/edit_user_info":
                st.user(b).isPush = str(b, "is_push");
                return new JsonObject();
            case "/get_my_secret_question":
                return secretQuestions(st.user(b));
            case "/check_secret_question":
                return checkSecret(b, st.user(b), st);
            case "/bind_phone":
                return bindPhone(b, st.user(b), st);
            default:
                return StandInServer.UNKNOWN;
        }
    }

    private Object verificationCode(JsonObject b, State st) {
        String phone = str(b, "user_name");
        if (phone.isEmpty()) {
            throw new StandInServer.Refusal("Enter the phone number");
        }
        st.sendSms(phone);
        JsonObject data = new JsonObject();
        data.addProperty("code", "sent");
        return data;
    }

    private Object register(JsonObject b, State st) {
        String phone = str(b, "user_name");
        String password = str(b, "user_password");
        if (phone.isEmpty() || password.isEmpty()) {
            throw new StandInServer.Refusal("Enter the phone number and a password");
        }
        State.User u = st.byPhone(phone);
        boolean social = !"1".equals(str(b, "reg_type"));
        if (u != null && (!social || !u.password.equals(password))) {
            throw new StandInServer.Refusal(social ? "Wrong password for this phone number"
                    : "This phone number is already registered");
        }
        st.checkSms(phone, str(b, "identifying_code"));
        if (u == null) {
            u = st.newUser(phone, password);
            u.sex = str(b, "user_sex");
            u.nickname = b.has("user_nickname") ? str(b, "user_nickname") : "U" + u.id;
            u.avatar = str(b, "user_avatar");
        }
        // A QQ/WeChat sign-in binds its ids to the phone's account.
        for (String k : new String[]{"union_id", "open_id", "fd"}) {
            if (b.has(k)) {
                u.props.addProperty(k, str(b, k));
            }
        }
        u.props.addProperty("login_type", str(b, "reg_type"));
        JsonObject data = new JsonObject();
        data.addProperty("user_name", phone);
        return data;
    }

    private Object login(JsonObject b, State st) {
        State.User u = st.byPhone(str(b, "user_name"));
        if (u == null) {
            throw new StandInServer.Refusal("This phone number is not registered");
        }
        if (!u.password.equals(str(b, "user_password"))) {
            throw new StandInServer.Refusal("Wrong password");
        }
        u.props.addProperty("user_last_login_time", "" + State.now());
        JsonObject data = u.card();
        JsonObject sxb = new JsonObject();
        sxb.addProperty("userSig", "sig-" + u.id);
        data.add("sxb", sxb);
        return data;
    }

    private Object modifyPass(JsonObject b, State st) {
        String phone = str(b, "user_name");
        State.User u = st.byPhone(phone);
        if (u == null) {
            throw new StandInServer.Refusal("This phone number is not registered");
        }
        String password = str(b, "password");
        if (password.isEmpty() || !password.equals(str(b, "repassword"))) {
            throw new StandInServer.Refusal("The two passwords differ");
        }
        st.checkSms(phone, str(b, "identify_code"));
        u.password = password;
        u.token = st.newToken();
        return new JsonObject();
    }

    private Object checkOldPassword(JsonObject b, State st) {
        State.User u = st.user(b);
        if (!u.password.equals(str(b, "old_pass"))) {
            throw new StandInServer.Refusal("Wrong password");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sk", st.newToken());
        return data;
    }

    private Object secretQuestions(State.User u) {
        if (u.secret == null) {
            throw new StandInServer.Refusal("No secret questions are set");
        }
        JsonObject data = new JsonObject();
        data.addProperty("question_id_1th", "1");
        data.addProperty("question_1th", u.secret[0]);
        data.addProperty("question_id_2th", "2");
        data.addProperty("question_2th", u.secret[2]);
        return data;
    }

    /** Question 1 then question 2; passing 2 gives the security key that Bind_Phone checks. */
    private Object checkSecret(JsonObject b, State.User u, State st) {
        int step = "2".equals(str(b, "question_th")) ? 2 : 1;
        if (u.secret == null || (step == 2 && u.secretStep != 1)
                || !u.secret[step * 2 - 1].equals(str(b, "answer"))) {
            u.secretStep = 0;
            throw new StandInServer.Refusal("Wrong answer");
        }
        u.secretStep = step;
        JsonObject data = new JsonObject();
        data.addProperty("question_th", step);
        if (step == 2) {
            u.securityKey = st.newToken();
            data.addProperty("security_key", u.securityKey);
        }
        return data;
    }

    private Object bindPhone(JsonObject b, State.User u, State st) {
        String security = str(b, "security");
        String key = security.startsWith("{") ? str(JsonParser.parseString(security).getAsJsonObject(), "security_key") : "";
        if (u.securityKey == null || !u.securityKey.equals(key)) {
            throw new StandInServer.Refusal("Answer the secret questions first");
        }
        if (!u.phone.equals(str(b, "old_user_name"))) {
            throw new StandInServer.Refusal("The old phone number is wrong");
        }
        String phone = str(b, "user_name");
        if (phone.isEmpty() || st.byPhone(phone) != null) {
            throw new StandInServer.Refusal("This phone number is already registered");
        }
        st.checkSms(phone, str(b, "identity_code"));
        u.phone = phone;
        u.securityKey = null;
        u.secretStep = 0;
        u.token = st.newToken();
        return new JsonObject();
    }

    /** Signs today; sign_day counts consecutive days (a missed day starts again at 1). */
    private Object sign(State.User u) {
        if (u.signedToday()) {
            throw new StandInServer.Refusal("You have signed in today");
        }
        boolean next = LocalDate.now().minusDays(1).toString().equals(u.signedOn);
        u.props.addProperty("sign_day", "" + (next ? Integer.parseInt(str(u.props, "sign_day")) + 1 : 1));
        u.signedOn = LocalDate.now().toString();
        return new JsonObject();
    }

    /** A seed code adds its coins, once for each user. */
    private Object convertCode(JsonObject b, State.User u, State st) {
        String code = str(b, "code");
        JsonObject codes = st.seed.getAsJsonObject("convert_codes");
        if (!codes.has(code)) {
            throw new StandInServer.Refusal("Unknown redeem code");
        }
        JsonObject used = new JsonObject();
        used.addProperty("code", code);
        if (u.list("used_codes").contains(used)) {
            throw new StandInServer.Refusal("This redeem code has been used");
        }
        u.list("used_codes").add(used);
        u.coin += codes.get(code).getAsInt();
        return new JsonObject();
    }
}
