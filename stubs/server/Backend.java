// Stand-in for the app's backend (no real server can be had here): its state and every ApiService
// endpoint. Persons, training classes, messages, seed accounts and the latest app version come from
// the data file; accounts, pictures, verifications, family members, attendance and message states
// are kept in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Serves every endpoint through handle, which issues tokens on checkLogin, rejects other calls
 * without a known token, and answers LOGIN_OUT to a loginid that a later accountLogin of the same
 * account replaced. Each answer is a statusCode/message/data object from reply, with lists cut
 * into pages by page. Certifying needs an order: insertVerifyResult creates a record,
 * faceVerification stores its face score, and saveVerifyResult with "1" is refused unless that
 * score passed. Attendance and random picks are keyed by today's date, so they start over daily,
 * and one nextId counter numbers pictures, records, members and messages.
 */
final class Backend {

    static final String OK = "200";
    static final String NO_DATA = "201";
    static final String OVER_TIME = "-100";
    static final String LOGIN_OUT = "-200";
    static final String WRONG_PASSWORD = "-300";
    static final String REFUSED = "400";

    /** Lowest similarity (see Images.similarity) that counts as the same face. */
    static final double FACE_PASS = 0.95;

    private static final Gson GSON = new Gson();

    // ---- the data file ----
    static class Data {
        List<Person> persons = new ArrayList<Person>();
        List<Account> accounts = new ArrayList<Account>();
        List<TrainClass> classes = new ArrayList<TrainClass>();
        List<Message> messages = new ArrayList<Message>();
        JsonObject latestVersion = new JsonObject();
        Long randomSeed; // makes the random check's draw repeatable when set
    }

    static class Person {
        String sfzh, xm, sex, nation, sbkh, insuredType, insuredName, address, village, county, town, role, photo, phone, trainNum;
        String treatStatus, treatTime;
    }

    static class Account {
        String accountId, accountPwd, phone;
    }

    static class TrainClass {
        String trainNum, institutionName, className, issue;
        List<Student> students = new ArrayList<Student>();
        List<Teacher> teachers = new ArrayList<Teacher>();
    }

    static class Student {
        String id, cardId, studentName, sex;
    }

    static class Teacher {
        String id, sfzh, name, sex;
    }

    static class Message {
        String id, title, content, time, top, sfzh;
    }

    // ---- kept in memory ----
    static class Verification {
        String verifyId, sfzh, xm, insuredType, time, liveResult, result, failReason;
        boolean facePassed;
        double score;
    }

    static class Member {
        String id, masterSfzh, name, sfzh, relationship;
    }

    static class Attendance {
        String timeIn = "", timeOff = "";
    }

    static class RandomPick {
        String day;
        long createTime;
        Map<String, String> randomTimes = new HashMap<String, String>(); // student id -> sign time (ms) or ""
    }

    private final File dataDir;
    private final Data data;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Set<String> tokens = new HashSet<String>();
    private final Map<String, String> loginAccounts = new HashMap<String, String>(); // loginId -> accountId
    private final Map<String, String> latestLogins = new HashMap<String, String>(); // accountId -> loginId
    private final Map<String, BufferedImage> pictures = new HashMap<String, BufferedImage>();
    private final Map<String, BufferedImage> photos = new HashMap<String, BufferedImage>();
    private final Map<String, Verification> verifications = new HashMap<String, Verification>();
    private final Map<String, List<Member>> families = new HashMap<String, List<Member>>();
    private final Map<String, Attendance> attendances = new HashMap<String, Attendance>(); // "S"/"T" + id + "|" + day
    private final Map<String, RandomPick> randomPicks = new HashMap<String, RandomPick>(); // trainNum -> today's pick
    private final Set<String> deletedMessages = new HashSet<String>(); // viewer + "|" + message id
    private final Random random;
    private int nextId = 1000;

    Backend(File dataFile) throws IOException {
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
        try {
            data = GSON.fromJson(reader, Data.class);
        } finally {
            reader.close();
        }
        random = data.randomSeed == null ? new Random() : new Random(data.randomSeed);
        for (Account account : data.accounts) {
            accounts.put(account.accountId, account);
        }
    }

    // ---------------------------------------------------------------- dispatch

    /**
     * Answers one ApiService call (path without the leading "/") with its BaseInfoBean JSON, or null
     * for an unknown path. Every call but checkLogin needs a token from checkLogin; a loginid that a
     * newer login of the same account replaced is logged out.
     */
    synchronized JsonObject handle(String path, JsonObject body, String tokenid, String loginid) {
        if ("iface/user/checkLogin".equals(path)) {
            return checkLogin();
        }
        if (tokenid == null || !tokens.contains(tokenid)) {
            return reply(OVER_TIME, "登录超时，请重新进入", null);
        }
        String account = loginid == null ? null : loginAccounts.get(loginid);
        if (account != null && !loginid.equals(latestLogins.get(account))) {
            return reply(LOGIN_OUT, "您的账号已在其他设备登录，请重新登录", null);
        }
        String viewer = account != null ? account : s(body, "sfzh");
        switch (path) {
            case "iface/account/registerAccount": return registerAccount(body);
            case "iface/account/accountLogin": return accountLogin(body);
            case "iface/account/resetAccountPwd": return resetAccountPwd(body);
            case "iface/comm/uploadPicture": return uploadPicture(body);
            case "iface/treatment/isInsured": return isInsured(body);
            case "iface/account/checkSbkh": return checkSbkh(body);
            case "iface/treatment/getTreatPersonInfo": return getTreatPersonInfo(body);
            case "iface/treatment/isVerification": return isVerification(body);
            case "iface/comm/comparePhoto": return compareFace(body, null);
            case "iface/treatment/insertVerifyResult": return insertVerifyResult(body);
            case "iface/face/faceVerification": return faceVerification(body);
            case "iface/face/uploadLiveDetectResult": return uploadLiveDetectResult(body);
            case "iface/treatment/saveVerifyResult": return saveVerifyResult(body);
            case "iface/family/getMyFamilyMember": return getMyFamilyMember(body);
            case "iface/family/addMember": return addMember(body);
            case "iface/family/delMember": return delMember(body);
            case "iface/akes/queryStudentList": return queryStudents(body, false);
            case "iface/akes/queryRandomStudent": return queryStudents(body, true);
            case "iface/akes/queryTeacherList": return queryTeacherList(body);
            case "iface/akes/attendance": return attendance(body, "S", s(body, "studentId"));
            case "iface/akes/teacherAttendance": return attendance(body, "T", s(body, "teacherId"));
            case "iface/akes/updateRandomStudent": return updateRandomStudent(body);
            case "iface/akes/queryMessage": return queryMessage(body, viewer);
            case "iface/akes/updateMessage": return updateMessage(body, viewer);
            case "iface/akes/deleteMessages": return deleteMessages(body, viewer);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject checkLogin() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return reply(OK, "验证成功", GSON.toJsonTree(token));
    }

    private JsonObject registerAccount(JsonObject b) {
        String sfzh = s(b, "sfzh").isEmpty() ? s(b, "accountId") : s(b, "sfzh");
        Person p = person(sfzh);
        if (p == null) {
            return reply(REFUSED, "该身份证号未参保，不能注册", null);
        }
        if (accounts.containsKey(sfzh)) {
            return reply(REFUSED, "该身份证号已注册，请直接登录", null);
        }
        if (!s(b, "accountName").isEmpty() && !s(b, "accountName").equals(p.xm)) {
            return reply(REFUSED, "姓名与身份证号不符", null);
        }
        String refusal = passwordRefusal(b);
        if (refusal != null) {
            return reply(REFUSED, refusal, null);
        }
        Account account = new Account();
        account.accountId = sfzh;
        account.accountPwd = s(b, "accountPwd");
        account.phone = s(b, "phone");
        accounts.put(sfzh, account);
        return reply(OK, "注册成功", GSON.toJsonTree(sfzh));
    }

    private JsonObject accountLogin(JsonObject b) {
        Account account = accounts.get(s(b, "accountId"));
        if (account == null) {
            return reply(NO_DATA, "该账号未注册", null);
        }
        if (!account.accountPwd.equalsIgnoreCase(s(b, "accountPwd"))) {
            return reply(WRONG_PASSWORD, "密码错误", null);
        }
        String loginId = UUID.randomUUID().toString().replace("-", "");
        loginAccounts.put(loginId, account.accountId);
        latestLogins.put(account.accountId, loginId);
        Person p = person(account.accountId);
        JsonObject login = new JsonObject();
        login.addProperty("loginId", loginId);
        login.addProperty("accountId", account.accountId);
        login.addProperty("accountName", p == null ? "" : p.xm);
        login.addProperty("phone", or(account.phone).isEmpty() && p != null ? or(p.phone) : or(account.phone));
        login.addProperty("sfzh", account.accountId);
        login.addProperty("status", "1");
        if (p != null) {
            login.addProperty("sex", p.sex);
            login.addProperty("nation", p.nation);
            login.addProperty("sbkh", p.sbkh);
            login.addProperty("roleCode", role(p));
            login.addProperty("insurance", p.insuredType);
            login.addProperty("village", p.village);
            login.addProperty("county", p.county);
            login.addProperty("town", p.town);
            login.addProperty("trainNum", or(p.trainNum));
        }
        return reply(OK, "登录成功", login);
    }

    private JsonObject resetAccountPwd(JsonObject b) {
        Account account = accounts.get(s(b, "accountId"));
        if (account == null) {
            return reply(REFUSED, "该账号未注册", null);
        }
        String refusal = passwordRefusal(b);
        if (refusal != null) {
            return reply(REFUSED, refusal, null);
        }
        account.accountPwd = s(b, "accountPwd");
        return reply(OK, "密码修改成功", GSON.toJsonTree(account.accountId));
    }

    private static String passwordRefusal(JsonObject b) {
        if (s(b, "accountPwd").isEmpty()) {
            return "密码不能为空";
        }
        if (!s(b, "accountPwd").equals(s(b, "reAccountPwd"))) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    // ---------------------------------------------------------------- insured persons

    private JsonObject isInsured(JsonObject b) {
        Person p = person(s(b, "sfzh"));
        return p == null ? reply(REFUSED, "该身份证号未参保", null) : reply(OK, "已参保", treatInfo(p));
    }

    private JsonObject checkSbkh(JsonObject b) {
        Person p = person(s(b, "sfzh"));
        if (p == null) {
            return reply(REFUSED, "该身份证号未参保", null);
        }
        if (!s(b, "xm").isEmpty() && !s(b, "xm").equals(p.xm)) {
            return reply(REFUSED, "姓名与身份证号不符", null);
        }
        if (!s(b, "sbkh").equals(p.sbkh)) {
            return reply(REFUSED, "社保卡号与身份证号不符", null);
        }
        return reply(OK, "社保卡号正确", treatInfo(p));
    }

    /** By sfzh (ID number or part of a name) or xm; without either, the persons of the request's area. */
    private JsonObject getTreatPersonInfo(JsonObject b) {
        String key = s(b, "sfzh");
        String name = s(b, "xm");
        String type = s(b, "insuredType");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (Person p : data.persons) {
            if (!key.isEmpty()) {
                if (!key.equals(p.sfzh) && !or(p.xm).contains(key)) {
                    continue;
                }
            } else if (!name.isEmpty()) {
                if (!name.equals(p.xm)) {
                    continue;
                }
            } else if (!"person".equals(role(p))
                    || !matches(s(b, "village"), p.village) || !matches(s(b, "town"), p.town)
                    || !matches(s(b, "county"), p.county)) {
                continue;
            }
            if (matches(type, p.insuredType)) {
                found.add(treatInfo(p));
            }
        }
        return reply(OK, found.isEmpty() ? "暂无数据" : "查询成功", page(found, b));
    }

    private JsonObject isVerification(JsonObject b) {
        Person p = person(s(b, "sfzh"));
        if (p == null) {
            return reply(REFUSED, "该人员未参保，不能认证", null);
        }
        if ("1".equals(p.treatStatus)) {
            return reply(REFUSED, "该人员已于" + p.treatTime + "认证，无需重复认证", treatInfo(p));
        }
        return reply(OK, "可以认证", treatInfo(p));
    }

    // ---------------------------------------------------------------- pictures and verification

    private JsonObject uploadPicture(JsonObject b) {
        BufferedImage image = Images.read(Images.decodeBase64(s(b, "picBase64")));
        if (image == null) {
            return reply(REFUSED, "图片无法识别，请重新拍摄", null);
        }
        String picId = "P" + (nextId++);
        pictures.put(picId, image);
        JsonObject result = new JsonObject();
        result.addProperty("picId", picId);
        result.addProperty("picType", s(b, "picType"));
        return reply(OK, "上传成功", result);
    }

    /** Compares the uploaded picture verifyData with the registered photo of sfzh (and checks xm when given). */
    private JsonObject compareFace(JsonObject b, Verification verification) {
        Person p = person(s(b, "sfzh"));
        if (p == null) {
            return reply(REFUSED, "该身份证号未参保", null);
        }
        if (!s(b, "xm").isEmpty() && !s(b, "xm").equals(p.xm)) {
            return reply(REFUSED, "姓名与身份证号不符", null);
        }
        BufferedImage picture = pictures.get(s(b, "verifyData"));
        if (picture == null) {
            return reply(REFUSED, "照片不存在，请重新上传", null);
        }
        BufferedImage photo = photo(p);
        if (photo == null) {
            return reply(REFUSED, "该人员没有登记照片，无法比对", null);
        }
        double score = Images.similarity(picture, photo);
        boolean passed = score >= FACE_PASS;
        if (verification != null) {
            verification.facePassed = passed;
            verification.score = score;
        }
        JsonObject result = treatInfo(p);
        result.addProperty("score", Math.round(score * 1000) / 1000.0);
        result.addProperty("picId", s(b, "verifyData"));
        if (verification != null) {
            result.addProperty("verifyId", verification.verifyId);
        }
        String scoreText = String.format("%.2f", score);
        return passed ? reply(OK, "人脸比对通过，相似度" + scoreText, result)
                : reply(REFUSED, "人脸比对不通过，相似度" + scoreText, result);
    }

    private JsonObject insertVerifyResult(JsonObject b) {
        Person p = person(s(b, "sfzh"));
        if (p == null) {
            return reply(REFUSED, "该人员未参保，不能认证", null);
        }
        Verification v = new Verification();
        v.verifyId = "V" + (nextId++);
        v.sfzh = p.sfzh;
        v.xm = p.xm;
        v.insuredType = s(b, "insuredType");
        v.time = now();
        verifications.put(v.verifyId, v);
        JsonObject result = new JsonObject();
        result.addProperty("verifyId", v.verifyId);
        result.addProperty("sfzh", v.sfzh);
        result.addProperty("xm", v.xm);
        return reply(OK, "核验记录已创建", result);
    }

    private JsonObject faceVerification(JsonObject b) {
        Verification v = verifications.get(s(b, "verifyId"));
        if (v == null) {
            return reply(REFUSED, "核验记录不存在", null);
        }
        return compareFace(b, v);
    }

    private JsonObject uploadLiveDetectResult(JsonObject b) {
        Verification v = verifications.get(s(b, "verifyId"));
        if (v == null) {
            return reply(REFUSED, "核验记录不存在", null);
        }
        v.liveResult = s(b, "verifyResult");
        v.failReason = s(b, "failReason");
        return reply(OK, "活体检测结果已保存", verificationInfo(v));
    }

    /** A passed result ("1" after a passed face comparison) certifies the person now. */
    private JsonObject saveVerifyResult(JsonObject b) {
        Verification v = verifications.get(s(b, "verifyId"));
        if (v == null) {
            return reply(REFUSED, "核验记录不存在", null);
        }
        if ("1".equals(s(b, "verifyResult")) && !v.facePassed) {
            return reply(REFUSED, "人脸比对未通过，不能认证", null);
        }
        v.result = s(b, "verifyResult");
        v.failReason = s(b, "failReason");
        Person p = person(v.sfzh);
        if ("1".equals(v.result)) {
            p.treatStatus = "1";
            p.treatTime = now();
        }
        JsonObject result = treatInfo(p);
        result.addProperty("verifyId", v.verifyId);
        result.addProperty("verifyResult", v.result);
        return reply(OK, "1".equals(v.result) ? "认证成功" : "认证结果已保存", result);
    }

    private static JsonObject verificationInfo(Verification v) {
        JsonObject result = new JsonObject();
        result.addProperty("verifyId", v.verifyId);
        result.addProperty("sfzh", v.sfzh);
        result.addProperty("xm", v.xm);
        result.addProperty("verifyResult", v.liveResult);
        return result;
    }

    // ---------------------------------------------------------------- family members

    private JsonObject getMyFamilyMember(JsonObject b) {
        return reply(OK, "查询成功", GSON.toJsonTree(members(s(b, "sfzh"))));
    }

    private JsonObject addMember(JsonObject b) {
        String master = s(b, "masterSfzh");
        String sfzh = s(b, "sfzh");
        if (master.isEmpty()) {
            return reply(REFUSED, "请先登录", null);
        }
        if (sfzh.equals(master)) {
            return reply(REFUSED, "不能添加本人为家庭成员", null);
        }
        Person p = person(sfzh);
        if (p == null) {
            return reply(REFUSED, "该人员未参保", null);
        }
        List<Member> list = members(master);
        for (Member m : list) {
            if (m.sfzh.equals(sfzh)) {
                return reply(REFUSED, "该家庭成员已添加", null);
            }
        }
        Member m = new Member();
        m.id = "F" + (nextId++);
        m.masterSfzh = master;
        m.name = p.xm;
        m.sfzh = sfzh;
        m.relationship = s(b, "relationship");
        list.add(m);
        return reply(OK, "添加家庭成员成功", null);
    }

    private JsonObject delMember(JsonObject b) {
        List<Member> list = members(s(b, "masterSfzh"));
        for (Member m : list) {
            if (m.id.equals(s(b, "id"))) {
                list.remove(m);
                return reply(OK, "删除家庭成员成功", null);
            }
        }
        return reply(REFUSED, "家庭成员不存在", null);
    }

    private List<Member> members(String master) {
        List<Member> list = families.get(master);
        if (list == null) {
            list = new ArrayList<Member>();
            families.put(master, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- training classes

    /** The class's students (random=false) or today's random pick (random=true), searched by cardId/sfzh or name. */
    private JsonObject queryStudents(JsonObject b, boolean random) {
        TrainClass c = trainClass(s(b, "trainNum"));
        if (c == null) {
            return reply(REFUSED, "培训班不存在", null);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        String key = s(b, "cardId").isEmpty() ? s(b, "sfzh") : s(b, "cardId");
        RandomPick pick = random ? randomPick(c) : null;
        for (Student st : c.students) {
            if ((pick != null && !pick.randomTimes.containsKey(st.id)) || !search(key, st.cardId, st.studentName)) {
                continue;
            }
            Attendance a = attendance("S" + st.id);
            JsonObject item = new JsonObject();
            item.addProperty("id", st.id);
            item.addProperty("studentName", st.studentName);
            item.addProperty("sex", st.sex);
            item.addProperty("cardId", st.cardId);
            item.addProperty("institutionName", c.institutionName);
            item.addProperty("trainNum", c.trainNum);
            item.addProperty("className", c.className);
            item.addProperty("photo", photoFlag(st.cardId));
            item.addProperty("signIn", a.timeIn.isEmpty() ? 0 : 1);
            item.addProperty("signOff", a.timeOff.isEmpty() ? 0 : 1);
            item.addProperty("timeIn", a.timeIn);
            item.addProperty("timeOff", a.timeOff);
            if (pick != null) {
                item.addProperty("createTime", String.valueOf(pick.createTime));
                item.addProperty("randomTime", pick.randomTimes.get(st.id));
            }
            found.add(item);
        }
        return reply(OK, found.isEmpty() ? "暂无数据" : "查询成功", page(found, b));
    }

    private JsonObject queryTeacherList(JsonObject b) {
        TrainClass c = trainClass(s(b, "trainNum"));
        if (c == null) {
            return reply(REFUSED, "培训班不存在", null);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        String key = s(b, "sfzh").isEmpty() ? s(b, "cardId") : s(b, "sfzh");
        for (Teacher t : c.teachers) {
            if (!search(key, t.sfzh, t.name)) {
                continue;
            }
            Attendance a = attendance("T" + t.id);
            JsonObject item = new JsonObject();
            item.addProperty("id", t.id);
            item.addProperty("name", t.name);
            item.addProperty("sex", t.sex);
            item.addProperty("sfzh", t.sfzh);
            item.addProperty("trainNum", c.trainNum);
            item.addProperty("photo", photoFlag(t.sfzh));
            item.addProperty("signIn", a.timeIn.isEmpty() ? "0" : "1");
            item.addProperty("signOff", a.timeOff.isEmpty() ? "0" : "1");
            item.addProperty("timeIn", a.timeIn);
            item.addProperty("timeOff", a.timeOff);
            found.add(item);
        }
        return reply(OK, found.isEmpty() ? "暂无数据" : "查询成功", page(found, b));
    }

    /** Sign-in (status "0") or sign-out ("1") of a student ("S") or teacher ("T") for today. */
    private JsonObject attendance(JsonObject b, String kind, String id) {
        boolean known = false;
        for (TrainClass c : data.classes) {
            if ("S".equals(kind)) {
                for (Student st : c.students) {
                    known |= st.id.equals(id);
                }
            } else {
                for (Teacher t : c.teachers) {
                    known |= t.id.equals(id);
                }
            }
        }
        if (!known) {
            return reply(REFUSED, "S".equals(kind) ? "学员不存在" : "教师不存在", null);
        }
        Attendance a = attendance(kind + id);
        String time = s(b, "time").isEmpty() ? now() : s(b, "time").replaceAll("\\s+", " ");
        String status = s(b, "status");
        if ("0".equals(status)) {
            if (!a.timeIn.isEmpty()) {
                return reply(REFUSED, "今天已签到，无需重复签到", null);
            }
            a.timeIn = time;
        } else if ("1".equals(status)) {
            if (!a.timeOff.isEmpty()) {
                return reply(REFUSED, "今天已签退，无需重复签退", null);
            }
            a.timeOff = time;
        } else {
            return reply(REFUSED, "签到类型无效", null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("cardId", s(b, "cardId"));
        result.addProperty("status", status);
        result.addProperty("time", time);
        return reply(OK, "0".equals(status) ? "签到成功" : "签退成功", result);
    }

    private JsonObject updateRandomStudent(JsonObject b) {
        String id = s(b, "id");
        for (TrainClass c : data.classes) {
            for (Student st : c.students) {
                if (!st.id.equals(id)) {
                    continue;
                }
                RandomPick pick = randomPick(c);
                if (!pick.randomTimes.containsKey(id)) {
                    return reply(REFUSED, "该学员不在今天的抽查名单中", null);
                }
                if (!pick.randomTimes.get(id).isEmpty()) {
                    return reply(REFUSED, "该学员已完成抽查签到", null);
                }
                String time = String.valueOf(System.currentTimeMillis());
                pick.randomTimes.put(id, time);
                JsonObject result = new JsonObject();
                result.addProperty("id", id);
                result.addProperty("randomTime", time);
                return reply(OK, "抽查签到成功", result);
            }
        }
        return reply(REFUSED, "学员不存在", null);
    }

    /** Today's random check of a class: half its students (at least one), drawn at the first query of the day. */
    private RandomPick randomPick(TrainClass c) {
        RandomPick pick = randomPicks.get(c.trainNum);
        if (pick == null || !today().equals(pick.day)) {
            pick = new RandomPick();
            pick.day = today();
            pick.createTime = System.currentTimeMillis();
            List<Student> students = new ArrayList<Student>(c.students);
            Collections.shuffle(students, random);
            for (Student st : students.subList(0, (students.size() + 1) / 2)) {
                pick.randomTimes.put(st.id, "");
            }
            randomPicks.put(c.trainNum, pick);
        }
        return pick;
    }

    private Attendance attendance(String who) {
        Attendance a = attendances.get(who + "|" + today());
        if (a == null) {
            a = new Attendance();
            attendances.put(who + "|" + today(), a);
        }
        return a;
    }

    private TrainClass trainClass(String trainNum) {
        for (TrainClass c : data.classes) {
            if (c.trainNum.equals(trainNum)) {
                return c;
            }
        }
        return null;
    }

    private String photoFlag(String sfzh) {
        Person p = person(sfzh);
        return p != null && photo(p) != null ? "1" : "0";
    }

    // ---------------------------------------------------------------- messages

    /** System messages for an empty sfzh, the person's own otherwise; those the viewer deleted are left out. */
    private JsonObject queryMessage(JsonObject b, String viewer) {
        String sfzh = s(b, "sfzh");
        JsonArray list = new JsonArray();
        for (int i = data.messages.size() - 1; i >= 0; i--) {
            Message m = data.messages.get(i);
            if (or(m.sfzh).equals(sfzh) && !deletedMessages.contains(viewer + "|" + m.id)) {
                list.add(GSON.toJsonTree(m));
            }
        }
        return reply(OK, list.size() == 0 ? "暂无消息" : "查询成功", list);
    }

    private JsonObject updateMessage(JsonObject b, String viewer) {
        Message m = message(s(b, "id"));
        if (m == null) {
            return reply(REFUSED, "消息不存在", null);
        }
        if ("1".equals(s(b, "status"))) {
            deletedMessages.add(viewer + "|" + m.id);
        } else {
            deletedMessages.remove(viewer + "|" + m.id);
        }
        return reply(OK, "1".equals(s(b, "status")) ? "删除消息成功" : "消息已更新", GSON.toJsonTree(m));
    }

    private JsonObject deleteMessages(JsonObject b, String viewer) {
        JsonElement ids = b.get("appIdList");
        int deleted = 0;
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                Message m = id.isJsonNull() ? null : message(id.getAsString());
                if (m != null && deletedMessages.add(viewer + "|" + m.id)) {
                    deleted++;
                }
            }
        }
        return deleted == 0 ? reply(REFUSED, "没有可删除的消息", null) : reply(OK, "批量删除消息成功", null);
    }

    private Message message(String id) {
        for (Message m : data.messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** Stores a new message (for one ID number, or for all when sfzh is empty) and returns it as TreatInfoBean JSON. */
    synchronized JsonObject addMessage(String sfzh, String title, String content) {
        Message m = new Message();
        m.id = "M" + (nextId++);
        m.sfzh = or(sfzh);
        m.title = or(title);
        m.content = or(content);
        m.time = now();
        m.top = "0";
        data.messages.add(m);
        return GSON.toJsonTree(m).getAsJsonObject();
    }

    // ---------------------------------------------------------------- outside services

    synchronized JsonObject latestVersion() {
        return reply(OK, "查询成功", data.latestVersion);
    }

    /** ID-card OCR: the card's fields are the JSON object in the photo's QR code; its keys tell the side. */
    static JsonObject ocrIdCard(JsonObject b) {
        BufferedImage image = Images.read(Images.decodeBase64(s(b, "img")));
        String text = image == null ? null : Images.readQrCode(image);
        JsonObject fields = text == null ? new JsonObject() : parse(text);
        JsonObject result = new JsonObject();
        String[] keys = null;
        if (fields.has("cardno")) {
            keys = new String[] {"name", "sex", "folk", "cardno", "address"};
            result.addProperty("flag", 0);
        } else if (fields.has("authority")) {
            keys = new String[] {"authority", "validdate1", "validdate2"};
            result.addProperty("flag", 1);
        }
        if (keys == null) {
            JsonObject failure = new JsonObject();
            failure.addProperty("result", "1");
            failure.addProperty("message", "识别失败");
            return failure;
        }
        result.addProperty("result", "0");
        for (String key : keys) {
            result.addProperty(key, s(fields, key));
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private Person person(String sfzh) {
        for (Person p : data.persons) {
            if (p.sfzh.equals(sfzh)) {
                return p;
            }
        }
        return null;
    }

    /** The person's registered photo (a path relative to the data file), or null. */
    private BufferedImage photo(Person p) {
        if (or(p.photo).isEmpty()) {
            return null;
        }
        if (!photos.containsKey(p.sfzh)) {
            photos.put(p.sfzh, Images.read(new File(dataDir, p.photo)));
        }
        return photos.get(p.sfzh);
    }

    /** The person's role; none given means "person". */
    private static String role(Person p) {
        return or(p.role).isEmpty() ? "person" : p.role;
    }

    private static JsonObject treatInfo(Person p) {
        JsonObject o = new JsonObject();
        o.addProperty("sfzh", p.sfzh);
        o.addProperty("xm", p.xm);
        o.addProperty("sex", p.sex);
        o.addProperty("nation", p.nation);
        o.addProperty("sbkh", p.sbkh);
        o.addProperty("insuredType", p.insuredType);
        o.addProperty("insuredName", p.insuredName);
        o.addProperty("address", p.address);
        o.addProperty("village", p.village);
        o.addProperty("county", p.county);
        o.addProperty("town", p.town);
        o.addProperty("role", role(p));
        boolean certified = "1".equals(p.treatStatus);
        o.addProperty("treatStatus", certified ? "1" : "0");
        o.addProperty("treatName", certified ? "已认证" : "未认证");
        o.addProperty("treatTime", certified ? p.treatTime : "");
        return o;
    }

    /** BaseListInfoBean of one page (pageno from 1, pagesize default 10). */
    private static JsonObject page(List<JsonObject> all, JsonObject b) {
        int pagesize = Math.max(1, n(b, "pagesize", 10));
        int pageno = Math.max(1, n(b, "pageno", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageno - 1) * pagesize; i < Math.min(all.size(), pageno * pagesize); i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pagesize", pagesize);
        page.addProperty("count", all.size());
        page.add("data", list);
        return page;
    }

    static JsonObject reply(String statusCode, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", statusCode);
        reply.addProperty("message", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    private static boolean search(String key, String id, String name) {
        return key.isEmpty() || key.equals(id) || or(name).contains(key);
    }

    /** The JSON object in text, or an empty one (heartbeats are empty frames). */
    static JsonObject parse(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String s(JsonObject b, String key) {
        JsonElement e = b == null ? null : b.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static int n(JsonObject b, String key, int fallback) {
        try {
            return s(b, key).isEmpty() ? fallback : Integer.parseInt(s(b, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String or(String value) {
        return value == null ? "" : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
