/*
 * SwitchNative: the native half of com.syrerio.twg.softwaredist.ioflash.Switch.
 *
 * update() logs into a switch module over telnet and hands it a TFTP or FTP firmware URL:
 *   switch "login: "     -> user
 *   switch "Password: "  -> password
 *   switch "Login incorrect" (and closes), or the prompt "switch# "
 *   client "download <url> <modification>"
 *   switch "Download complete" or "Error: <reason>", then the prompt
 *   client "reboot" when disruptive (switch answers "Rebooting" and closes), else "exit"
 * Telnet options the switch asks for are all refused. Messages go to the log file or the
 * SwitchAppLogger chosen last, else to standard error.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <signal.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

/* The IO_ error codes, modification types and debug levels of Switch. */
#define IO_SUCCESS_STOP 1
#define IO_SUCCESS 0
#define IO_FAILURE (-1)
#define IO_BAD_PARAMS (-2)
#define IO_INV_LOGIN (-3)
#define IO_INV_IP (-4)
#define IO_MISSING_URL (-5)
#define IO_INV_URL_SYNTAX (-6)
#define IO_INV_URL_LOGIN (-7)
#define IO_INV_URL_SCHEME (-8)
#define IO_INV_URL_HOST (-9)
#define IO_INV_MOD (-10)
#define IO_CONN_ERR (-11)
#define IO_CONN_LOST (-12)
#define IO_TIMEOUT (-13)
#define IO_UPDATE_ERR (-14)
#define IO_FILE_NOT_FOUND (-15)
#define IO_SERVER_NOT_FOUND (-16)
#define IO_BAD_FILE (-17)
#define IO_BAD_SERV_LOGIN (-18)
#define IO_BAD_SWITCH_LOGIN (-19)
#define IO_BUSY_HARDWARE (-20)
#define IO_NO_HARDWARE (-21)
#define IO_NO_IPSTACK (-22)

#define MOD_NONE 0
#define MOD_DSS_2 3

#define DEBUG_MEDIUM 1
#define DEBUG_VERBOSE 2

#define TELNET_PORT "23"
#define PROMPT "switch# "
#define HIDDEN "********"

/* Time-outs for one awaited answer: the login steps, and a download with its flash. */
#define ANSWER_TIMEOUT_MS 30000
#define DOWNLOAD_TIMEOUT_MS 1800000

/* Telnet commands (RFC 854). */
#define T_SE 240
#define T_SB 250
#define T_WILL 251
#define T_WONT 252
#define T_DO 253
#define T_DONT 254
#define T_IAC 255

static const char *error_texts[] = {
    "success, stop",                 /* IO_SUCCESS_STOP */
    "success",                       /* IO_SUCCESS */
    "failure",                       /* IO_FAILURE */
    "bad parameters",                /* IO_BAD_PARAMS */
    "invalid switch login",          /* IO_INV_LOGIN */
    "invalid switch IP address",     /* IO_INV_IP */
    "missing URL",                   /* IO_MISSING_URL */
    "invalid URL syntax",            /* IO_INV_URL_SYNTAX */
    "invalid URL login",             /* IO_INV_URL_LOGIN */
    "invalid URL scheme",            /* IO_INV_URL_SCHEME */
    "invalid URL host",              /* IO_INV_URL_HOST */
    "invalid modification",          /* IO_INV_MOD */
    "connection error",              /* IO_CONN_ERR */
    "connection lost",               /* IO_CONN_LOST */
    "timed out",                     /* IO_TIMEOUT */
    "update error",                  /* IO_UPDATE_ERR */
    "file not found",                /* IO_FILE_NOT_FOUND */
    "server not found",              /* IO_SERVER_NOT_FOUND */
    "bad file",                      /* IO_BAD_FILE */
    "bad server login",              /* IO_BAD_SERV_LOGIN */
    "bad switch login",              /* IO_BAD_SWITCH_LOGIN */
    "hardware busy",                 /* IO_BUSY_HARDWARE */
    "no hardware",                   /* IO_NO_HARDWARE */
    "no IP stack",                   /* IO_NO_IPSTACK */
};

/* The switch's "Error: <reason>" replies and their codes; any other reason is IO_UPDATE_ERR. */
static const struct { const char *reason; int code; } switch_errors[] = {
    { "file not found", IO_FILE_NOT_FOUND },
    { "server not found", IO_SERVER_NOT_FOUND },
    { "bad file", IO_BAD_FILE },
    { "server login", IO_BAD_SERV_LOGIN },
    { "busy", IO_BUSY_HARDWARE },
    { "no hardware", IO_NO_HARDWARE },
};

/* Class-wide state, shared by the threads that update switches at once. */
static pthread_mutex_t config_lock = PTHREAD_MUTEX_INITIALIZER;
static char *log_file = NULL;
static jobject app_logger = NULL;
static int telnet_debug = 0;

static const char *error_text(int code)
{
    if (code > IO_SUCCESS_STOP || code < IO_NO_IPSTACK) {
        return NULL;
    }
    return error_texts[IO_SUCCESS_STOP - code];
}

/* Sends one message to the log file or app logger chosen last, else to standard error. */
static void log_msg(JNIEnv *env, const char *fmt, ...)
{
    char msg[2048];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    for (char *c = msg; *c; c++) {
        if ((unsigned char) *c < ' ' || (unsigned char) *c > '~') {
            *c = '?';   /* Java takes modified UTF-8 only: keep the text plain ASCII */
        }
    }

    pthread_mutex_lock(&config_lock);
    jobject logger = app_logger == NULL ? NULL : (*env)->NewLocalRef(env, app_logger);
    if (logger == NULL) {
        char stamp[32];
        struct tm now;
        time_t t = time(NULL);
        localtime_r(&t, &now);
        strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", &now);
        FILE *out = log_file == NULL ? NULL : fopen(log_file, "a");
        fprintf(out == NULL ? stderr : out, "%s %s\n", stamp, msg);
        if (out != NULL) {
            fclose(out);
        }
    }
    pthread_mutex_unlock(&config_lock);

    if (logger != NULL) {
        jclass cls = (*env)->FindClass(env, "com/syrerio/twg/softwaredist/ioflash/SwitchAppLogger");
        jmethodID log = (*env)->GetMethodID(env, cls, "log", "(Ljava/lang/String;)V");
        jstring text = (*env)->NewStringUTF(env, msg);
        (*env)->CallVoidMethod(env, logger, log, text);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);   /* a failing logger must not fail the update */
        }
        (*env)->DeleteLocalRef(env, text);
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, logger);
    }
}

static int current_telnet_debug(void)
{
    pthread_mutex_lock(&config_lock);
    int level = telnet_debug;
    pthread_mutex_unlock(&config_lock);
    return level;
}

static void throw_switch_exception(JNIEnv *env, int code, const char *data)
{
    jclass cls = (*env)->FindClass(env, "com/syrerio/twg/softwaredist/ioflash/SwitchException");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;)V");
    jstring text = data == NULL ? NULL : (*env)->NewStringUTF(env, data);
    jobject e = (*env)->NewObject(env, cls, init, (jint) code, text);
    (*env)->Throw(env, (jthrowable) e);
}

/* Copies a Java string into a new C string; NULL stays NULL. */
static char *c_string(JNIEnv *env, jstring s)
{
    if (s == NULL) {
        return NULL;
    }
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

/* The last '@' of a URL's authority (from its start up to the first '/'), or NULL. */
static const char *authority_at(const char *authority)
{
    const char *at = NULL;
    for (const char *c = authority; *c && *c != '/'; c++) {
        if (*c == '@') {
            at = c;
        }
    }
    return at;
}

/* The url with the password of its user info shown as asterisks, in out. */
static void hide_password(const char *url, char *out, size_t size)
{
    const char *sep = strstr(url, "://");
    const char *at = sep == NULL ? NULL : authority_at(sep + 3);
    const char *colon = at == NULL ? NULL : memchr(sep + 3, ':', at - (sep + 3));
    if (colon == NULL) {
        snprintf(out, size, "%s", url);
    } else {
        snprintf(out, size, "%.*s%s%s", (int) (colon + 1 - url), url, HIDDEN, at);
    }
}

/* Checks the url: returns IO_SUCCESS or the IO_ code of its first fault. */
static int check_url(const char *url)
{
    if (url == NULL || *url == '\0') {
        return IO_MISSING_URL;
    }
    const char *sep = strstr(url, "://");
    if (sep == NULL) {
        return IO_INV_URL_SYNTAX;
    }
    size_t scheme = sep - url;
    int ftp = scheme == 3 && strncasecmp(url, "ftp", 3) == 0;
    if (!ftp && !(scheme == 4 && strncasecmp(url, "tftp", 4) == 0)) {
        return IO_INV_URL_SCHEME;
    }
    const char *authority = sep + 3;
    const char *at = authority_at(authority);
    if (ftp && (at == NULL || memchr(authority, ':', at - authority) == NULL || *authority == ':')) {
        return IO_INV_URL_LOGIN;
    }
    const char *host = at == NULL ? authority : at + 1;
    if (*host == '\0' || *host == '/') {
        return IO_INV_URL_HOST;
    }
    return IO_SUCCESS;
}

/* One telnet session with a switch. */
typedef struct {
    JNIEnv *env;
    int fd;
    const char *target;
    char text[8192];   /* what the switch sent since the last awaited answer, commands removed */
    size_t len;
    char line[512];    /* the line being received, for the telnet debug log */
    size_t line_len;
    int state;         /* telnet command parser state */
    int verb;
    char reply[512];   /* the switch's reply that ended the session, for SwitchException */
} session_t;

enum { S_DATA, S_IAC, S_OPTION, S_SUB, S_SUB_IAC };

static void flush_line(session_t *s)
{
    if (s->line_len > 0 && current_telnet_debug() >= 1) {
        s->line[s->line_len] = '\0';
        log_msg(s->env, "%s recv: %s", s->target, s->line);
    }
    s->line_len = 0;
}

static int send_bytes(session_t *s, const void *data, size_t len)
{
    const char *p = data;
    while (len > 0) {
        ssize_t n = send(s->fd, p, len, MSG_NOSIGNAL);
        if (n < 0 && errno == EINTR) {
            continue;
        }
        if (n <= 0) {
            return IO_CONN_LOST;
        }
        p += n;
        len -= n;
    }
    return IO_SUCCESS;
}

/* Sends one line; shown is what the telnet debug log shows of it. */
static int send_line(session_t *s, const char *line, const char *shown)
{
    if (current_telnet_debug() >= 1) {
        log_msg(s->env, "%s send: %s", s->target, shown);
    }
    int rc = send_bytes(s, line, strlen(line));
    return rc != IO_SUCCESS ? rc : send_bytes(s, "\r\n", 2);
}

/* Takes in one received byte: text is kept, options the switch asks for are refused. */
static int take_byte(session_t *s, unsigned char b)
{
    switch (s->state) {
    case S_IAC:
        if (b == T_WILL || b == T_WONT || b == T_DO || b == T_DONT) {
            s->verb = b;
            s->state = S_OPTION;
            return IO_SUCCESS;
        }
        s->state = b == T_SB ? S_SUB : S_DATA;
        if (b != T_IAC) {
            return IO_SUCCESS;
        }
        break;   /* IAC IAC is a data byte 255 */
    case S_OPTION:
        s->state = S_DATA;
        if (s->verb == T_DO || s->verb == T_WILL) {
            unsigned char refusal[3] = { T_IAC, s->verb == T_DO ? T_WONT : T_DONT, b };
            if (current_telnet_debug() >= 1) {
                log_msg(s->env, "%s refused telnet option %d", s->target, b);
            }
            return send_bytes(s, refusal, sizeof refusal);
        }
        return IO_SUCCESS;
    case S_SUB:
        s->state = b == T_IAC ? S_SUB_IAC : S_SUB;
        return IO_SUCCESS;
    case S_SUB_IAC:
        s->state = b == T_SE ? S_DATA : S_SUB;
        return IO_SUCCESS;
    default:
        if (b == T_IAC) {
            s->state = S_IAC;
            return IO_SUCCESS;
        }
    }
    if (b == '\0' || b == '\r') {
        return IO_SUCCESS;
    }
    if (b == '\n') {
        flush_line(s);
    } else if (s->line_len < sizeof s->line - 1) {
        s->line[s->line_len++] = b;
    }
    if (s->len == sizeof s->text - 1) {   /* keep the newest half */
        memmove(s->text, s->text + s->len / 2, s->len - s->len / 2);
        s->len -= s->len / 2;
    }
    s->text[s->len++] = b;
    s->text[s->len] = '\0';
    return IO_SUCCESS;
}

/* Keeps len bytes of text in s->reply, without the white space around them. */
static void keep_reply(session_t *s, size_t len)
{
    const char *t = s->text;
    while (len > 0 && (*t == ' ' || *t == '\n')) {
        t++;
        len--;
    }
    while (len > 0 && (t[len - 1] == ' ' || t[len - 1] == '\n')) {
        len--;
    }
    snprintf(s->reply, sizeof s->reply, "%.*s", (int) len, t);
}

/*
 * Reads until the text holds one of the answers; returns its index, or IO_TIMEOUT or
 * IO_CONN_LOST. The text up to the end of the answer is then kept in reply and dropped.
 */
static int await(session_t *s, const char *const answers[], int count, int timeout_ms)
{
    struct timespec start, now;
    clock_gettime(CLOCK_MONOTONIC, &start);
    for (;;) {
        for (int i = 0; i < count; i++) {
            char *found = strstr(s->text, answers[i]);
            if (found != NULL) {
                size_t end = found - s->text + strlen(answers[i]);
                flush_line(s);
                keep_reply(s, end);
                memmove(s->text, s->text + end, s->len - end + 1);
                s->len -= end;
                return i;
            }
        }
        clock_gettime(CLOCK_MONOTONIC, &now);
        long left = timeout_ms - ((now.tv_sec - start.tv_sec) * 1000 + (now.tv_nsec - start.tv_nsec) / 1000000);
        struct pollfd p = { s->fd, POLLIN, 0 };
        int ready = left <= 0 ? 0 : poll(&p, 1, (int) left);
        if (ready < 0 && errno == EINTR) {
            continue;
        }
        if (ready == 0) {
            flush_line(s);
            keep_reply(s, s->len);
            return IO_TIMEOUT;
        }
        unsigned char buf[1024];
        ssize_t n = ready < 0 ? -1 : recv(s->fd, buf, sizeof buf, 0);
        if (n <= 0) {
            flush_line(s);
            keep_reply(s, s->len);
            return IO_CONN_LOST;
        }
        for (ssize_t i = 0; i < n; i++) {
            int rc = take_byte(s, buf[i]);
            if (rc != IO_SUCCESS) {
                return rc;
            }
        }
    }
}

/* Connects to "host" or "host:port"; returns the socket, or IO_CONN_ERR with the cause in why. */
static int connect_switch(const char *target, char *why, size_t size)
{
    char host[256];
    const char *colon = strchr(target, ':');
    snprintf(host, sizeof host, "%.*s", (int) (colon == NULL ? strlen(target) : (size_t) (colon - target)), target);
    struct addrinfo hints = { 0 }, *addrs;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    int rc = getaddrinfo(host, colon == NULL ? TELNET_PORT : colon + 1, &hints, &addrs);
    if (rc != 0) {
        snprintf(why, size, "%s: %s", host, gai_strerror(rc));
        return IO_CONN_ERR;
    }
    int fd = -1;
    snprintf(why, size, "%s: no address", target);
    for (struct addrinfo *a = addrs; a != NULL && fd < 0; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd < 0) {
            snprintf(why, size, "%s: %s", target, strerror(errno));
            continue;
        }
        struct timeval tv = { ANSWER_TIMEOUT_MS / 1000, 0 };
        setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);   /* bounds the connect too */
        if (connect(fd, a->ai_addr, a->ai_addrlen) != 0) {
            snprintf(why, size, "%s: %s", target, strerror(errno));
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(addrs);
    return fd < 0 ? IO_CONN_ERR : fd;
}

/* The dialogue with a connected switch; returns an IO_ code, the switch's reply in s->reply. */
static int run_dialogue(session_t *s, int level, const char *user, const char *password,
                        const char *url, const char *shown_url, int disruptive, int modification)
{
    static const char *const login[] = { "login: " };
    static const char *const pass[] = { "Password: " };
    static const char *const logged_in[] = { PROMPT, "Login incorrect" };
    static const char *const prompt[] = { PROMPT };
    static const char *const rebooting[] = { "Rebooting" };
    char command[8192];
    int rc;

    if ((rc = await(s, login, 1, ANSWER_TIMEOUT_MS)) < 0 || (rc = send_line(s, user, user)) < 0
        || (rc = await(s, pass, 1, ANSWER_TIMEOUT_MS)) < 0 || (rc = send_line(s, password, HIDDEN)) < 0
        || (rc = await(s, logged_in, 2, ANSWER_TIMEOUT_MS)) < 0) {
        return rc;
    }
    if (rc == 1) {
        return IO_BAD_SWITCH_LOGIN;
    }
    if (level >= DEBUG_MEDIUM) {
        log_msg(s->env, "%s: logged in as %s; downloading %s with modification %d", s->target, user, shown_url, modification);
    }
    snprintf(command, sizeof command, "download %s %d", url, modification);
    char shown[8192];
    snprintf(shown, sizeof shown, "download %s %d", shown_url, modification);
    if ((rc = send_line(s, command, shown)) < 0 || (rc = await(s, prompt, 1, DOWNLOAD_TIMEOUT_MS)) < 0) {
        return rc;
    }
    char *error = strstr(s->reply, "Error:");
    if (error != NULL || strstr(s->reply, "Download complete") == NULL) {
        char *end = error == NULL ? NULL : strpbrk(error, "\r\n");
        if (end != NULL) {
            *end = '\0';
        }
        if (error != NULL) {
            memmove(s->reply, error, strlen(error) + 1);
        }
        rc = IO_UPDATE_ERR;
        for (size_t i = 0; error != NULL && i < sizeof switch_errors / sizeof switch_errors[0]; i++) {
            if (strcasestr(error, switch_errors[i].reason) != NULL) {
                rc = switch_errors[i].code;
                break;
            }
        }
        send_line(s, "exit", "exit");
        return rc;
    }
    if (level >= DEBUG_MEDIUM) {
        log_msg(s->env, "%s: download complete; %s", s->target, disruptive ? "rebooting" : "logging out");
    }
    if (!disruptive) {
        return send_line(s, "exit", "exit");
    }
    if ((rc = send_line(s, "reboot", "reboot")) < 0 || (rc = await(s, rebooting, 1, ANSWER_TIMEOUT_MS)) < 0) {
        return rc;
    }
    return IO_SUCCESS;
}

JNIEXPORT void JNICALL Java_com_syrerio_twg_softwaredist_ioflash_Switch_platform_1init(JNIEnv *env, jclass cls)
{
    /* a switch that drops the connection must not kill the JVM */
    if (signal(SIGPIPE, SIG_IGN) == SIG_ERR) {
        throw_switch_exception(env, IO_NO_IPSTACK, strerror(errno));
    }
}

JNIEXPORT void JNICALL Java_com_syrerio_twg_softwaredist_ioflash_Switch_setLogFile(JNIEnv *env, jclass cls, jstring name)
{
    char *file = c_string(env, name);
    pthread_mutex_lock(&config_lock);
    free(log_file);
    log_file = file;
    if (app_logger != NULL) {
        (*env)->DeleteGlobalRef(env, app_logger);
        app_logger = NULL;
    }
    pthread_mutex_unlock(&config_lock);
}

JNIEXPORT void JNICALL Java_com_syrerio_twg_softwaredist_ioflash_Switch_setAppLogger(JNIEnv *env, jclass cls, jobject logger)
{
    jobject ref = logger == NULL ? NULL : (*env)->NewGlobalRef(env, logger);
    pthread_mutex_lock(&config_lock);
    if (app_logger != NULL) {
        (*env)->DeleteGlobalRef(env, app_logger);
    }
    app_logger = ref;
    free(log_file);
    log_file = NULL;
    pthread_mutex_unlock(&config_lock);
}

JNIEXPORT jint JNICALL Java_com_syrerio_twg_softwaredist_ioflash_Switch_setTelnetDebugLevel(JNIEnv *env, jclass cls, jint level)
{
    pthread_mutex_lock(&config_lock);
    telnet_debug = level;
    pthread_mutex_unlock(&config_lock);
    return level;
}

JNIEXPORT jstring JNICALL Java_com_syrerio_twg_softwaredist_ioflash_Switch_err2String(JNIEnv *env, jclass cls, jint code)
{
    char unknown[64];
    const char *text = error_text(code);
    if (text == NULL) {
        snprintf(unknown, sizeof unknown, "unknown error code %d", (int) code);
        text = unknown;
    }
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL Java_com_syrerio_twg_softwaredist_ioflash_Switch_update(JNIEnv *env, jobject self, jstring jurl,
                                                                              jboolean disruptive, jint modification)
{
    jclass cls = (*env)->FindClass(env, "com/syrerio/twg/softwaredist/ioflash/Switch");
    const char *sig = "Ljava/lang/String;";
    char *url = c_string(env, jurl);
    char *target = c_string(env, (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, "targetip", sig)));
    char *user = c_string(env, (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, "user", sig)));
    char *password = c_string(env, (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, "password", sig)));
    int type = (*env)->GetIntField(env, self, (*env)->GetFieldID(env, cls, "switchType", "I"));
    int level = (*env)->GetIntField(env, self, (*env)->GetFieldID(env, cls, "debugLevel", "I"));

    char shown_url[4096];
    hide_password(url == NULL ? "" : url, shown_url, sizeof shown_url);
    const char *name = target == NULL ? "" : target;
    session_t *s = calloc(1, sizeof *s);
    s->env = env;
    s->fd = -1;
    s->target = name;
    snprintf(s->reply, sizeof s->reply, "NO SWITCH DATA");
    if (level >= DEBUG_VERBOSE) {
        log_msg(env, "%s: update type=%d user=%s url=%s disruptive=%d modification=%d", name, type,
                user == NULL ? "null" : user, shown_url, disruptive ? 1 : 0, (int) modification);
    }

    const char *colon = target == NULL ? NULL : strchr(target, ':');
    int rc = check_url(url);
    if (rc == IO_SUCCESS && (modification < MOD_NONE || modification > MOD_DSS_2)) {
        rc = IO_INV_MOD;
    }
    if (rc == IO_SUCCESS && (target == NULL || *target == '\0' || *target == ':'
                             || (colon != NULL && (colon[1] == '\0' || strspn(colon + 1, "0123456789") != strlen(colon + 1))))) {
        rc = IO_INV_IP;
    }
    if (rc == IO_SUCCESS && (user == NULL || *user == '\0')) {
        rc = IO_INV_LOGIN;
    }
    if (rc == IO_SUCCESS) {
        if (level >= DEBUG_MEDIUM) {
            log_msg(env, "%s: connecting", name);
        }
        s->fd = connect_switch(name, s->reply, sizeof s->reply);
        rc = s->fd < 0 ? s->fd : run_dialogue(s, level, user, password == NULL ? "" : password, url, shown_url,
                                              disruptive, modification);
        if (level >= DEBUG_VERBOSE && rc != IO_SUCCESS) {
            log_msg(env, "%s: switch said: %s", name, s->reply);
        }
    }

    if (rc == IO_SUCCESS) {
        log_msg(env, "%s: update with %s succeeded", name, shown_url);
    } else {
        log_msg(env, "%s: update with %s failed: %d (%s)", name, shown_url, rc, error_text(rc));
        throw_switch_exception(env, rc, s->reply);
    }
    if (s->fd >= 0) {
        close(s->fd);
    }
    free(s);
    free(url);
    free(target);
    free(user);
    free(password);
}
