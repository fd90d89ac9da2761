/*
 * A STAND-IN FOR MICROSOFT SQL SERVER, for tests and runs only: it is never packaged into the app
 * (stubs/test is a test source root; the main build leaves this folder out).
 *
 * A JDBC driver for the jdbc:jtds:sqlserver://host[:port]/catalog URLs that Classes/myCon builds,
 * registered ahead of the real jTDS driver, that hands each catalog on to its own in-memory H2
 * database in MSSQLServer mode (case-insensitive, as SQL Server's default collation): the account
 * registry's catalog KAS, which holds the table wateja_dormetix and no rows of its own, and each
 * account's catalog (DB_9AD4CC_<id>), empty until the app builds its schema. The hosts it answers
 * for are this machine's (localhost, 127.0.0.1) and the account connection strings' own host
 * "serverserverserver"; any other host is unknown, as a server out of reach. User names and
 * passwords are not checked.
 *
 * Where H2 lacks a T-SQL form that the app sends, the SQL is rewritten before it is handed on:
 * a named DEFAULT constraint, a table constraint with no comma before it, the type image (kept
 * as text: the app writes only the text '0x' there), SELECT DISTINCT TOP n, a column alias written
 * as a string, a UNION's ORDER BY naming an expression of its first SELECT, CAST(x AS datetime) and
 * CONVERT(type, x, style) (SQL Server's date strings and styles), DATEDIFF (SQL Server's
 * boundaries, on date strings), STUFF, and IF [NOT] EXISTS (...) BEGIN ... END [ELSE BEGIN ... END]
 * (the stand-in picks the branch). A duplicate key fails with SQL Server's own words.
 */
package sqlserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SqlServerStandIn implements Driver {

	/** The account registry's catalog. */
	public static final String REGISTRY = "KAS";
	/** The registry's connection string on this machine, as con_kas.txt holds it. */
	public static final String REGISTRY_CONNECTION = "Data Source=localhost;Initial Catalog=" + REGISTRY + ";User Id=kas;Password=kas;";

	private static final String PREFIX = "jdbc:jtds:sqlserver://";
	private static final List<String> HOSTS = Arrays.asList("localhost", "127.0.0.1", "serverserverserver");
	private static final String MODE = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1";
	private static final String[] FUNCTIONS = {"SS_DATETIME:datetime", "SS_DATEDIFF:datediff", "SS_CONVERT:convert", "STUFF:stuff"};
	private static final String REGISTRY_TABLE = "CREATE TABLE IF NOT EXISTS wateja_dormetix(id varchar(50) NOT NULL PRIMARY KEY,"
			+ "name varchar(100),location varchar(200),miradi varchar(10),d_btype varchar(20),date varchar(20),no_of_yrs varchar(10),"
			+ "iftry varchar(20),con_string varchar(300),phone varchar(50),other_phone varchar(50),email varchar(100),product varchar(20),"
			+ "cost_type varchar(20),reg_date varchar(30),last_updated varchar(30),last_code varchar(10),pc_access varchar(10),"
			+ "comments varchar(200),src_agent varchar(50),lastpay varchar(20),annual_fee_desc varchar(20),max_item varchar(20),"
			+ "max_capital varchar(20),max_staff varchar(20))";

	private static final SqlServerStandIn DRIVER = new SqlServerStandIn();
	private static final Set<String> catalogs = new HashSet<>();
	private static boolean installed;

	/** Registers the stand-in ahead of any jTDS driver (one that registers later comes after it). */
	public static synchronized void install() {
		if (installed)
			return;
		try {
			List<Driver> jtds = new ArrayList<>();
			for (Driver d : Collections.list(DriverManager.getDrivers()))
				if (d.acceptsURL(PREFIX + "localhost/master")) {
					jtds.add(d);
					DriverManager.deregisterDriver(d);
				}
			DriverManager.registerDriver(DRIVER);
			for (Driver d : jtds)
				DriverManager.registerDriver(d);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		installed = true;
	}

	/** Installs the stand-in and drops every database it holds: the registry comes back empty. */
	public static synchronized void reset() {
		install();
		for (String catalog : catalogs)
			try (Connection h2 = h2(catalog); Statement st = h2.createStatement()) {
				st.execute("SHUTDOWN");
			} catch (SQLException ignored) {
			}
		catalogs.clear();
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.toLowerCase(Locale.US).startsWith(PREFIX);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String rest = url.substring(PREFIX.length());
		if (rest.indexOf(';') >= 0)
			rest = rest.substring(0, rest.indexOf(';'));
		int slash = rest.indexOf('/');
		String host = slash < 0 ? rest : rest.substring(0, slash), catalog = slash < 0 ? "" : rest.substring(slash + 1);
		if (host.indexOf(':') >= 0)
			host = host.substring(0, host.indexOf(':'));
		if (!HOSTS.contains(host.toLowerCase(Locale.US)))
			throw new SQLException("Unknown server host name '" + host + "'.", "08S01");
		return connection(open(catalog.isEmpty() ? "master" : catalog.toUpperCase(Locale.US)));
	}

	private static Connection h2(String catalog) throws SQLException {
		return new org.h2.Driver().connect("jdbc:h2:mem:" + catalog + MODE, new Properties());
	}

	private static synchronized Connection open(String catalog) throws SQLException {
		Connection h2 = h2(catalog);
		if (catalogs.add(catalog))
			try (Statement st = h2.createStatement()) {
				for (String f : FUNCTIONS)
					st.execute("CREATE ALIAS IF NOT EXISTS " + f.split(":")[0] + " DETERMINISTIC FOR '" + SqlServerStandIn.class.getName() + "." + f.split(":")[1] + "'");
				if (catalog.equals(REGISTRY))
					st.execute(REGISTRY_TABLE);
			}
		return h2;
	}

	// ---------------------------------------------------------------- the JDBC objects handed out

	private static Connection connection(final Connection h2) {
		return (Connection) proxy(Connection.class, new InvocationHandler() {
			@Override
			public Object invoke(Object self, Method m, Object[] args) throws Throwable {
				switch (m.getName()) {
					case "createStatement":
						return statement(Statement.class, (Statement) call(h2, m, args), (Connection) self);
					case "prepareStatement":
					case "prepareCall":
						args[0] = rewrite((String) args[0]);
						return statement(m.getName().equals("prepareCall") ? CallableStatement.class : PreparedStatement.class, (Statement) call(h2, m, args), (Connection) self);
					case "nativeSQL":
						return rewrite((String) args[0]);
					default:
						return call(h2, m, args);
				}
			}
		});
	}

	private static Statement statement(Class<? extends Statement> type, final Statement h2, final Connection connection) {
		return (Statement) proxy(type, new InvocationHandler() {
			@Override
			public Object invoke(Object self, Method m, Object[] args) throws Throwable {
				String name = m.getName();
				if (name.equals("getConnection"))
					return connection;
				if (args != null && args.length > 0 && args[0] instanceof String && name.startsWith("execute")) {
					String sql = (String) args[0];
					if (hasIf(sql)) {
						int count = script(h2, sql);
						return name.equals("execute") ? Boolean.FALSE : name.equals("executeLargeUpdate") ? (Object) (long) count : (Object) count;
					}
					args[0] = rewrite(sql);
				} else if (args != null && args.length > 0 && args[0] instanceof String && name.equals("addBatch"))
					args[0] = rewrite((String) args[0]);
				return call(h2, m, args);
			}
		});
	}

	private static Object proxy(Class<?> type, InvocationHandler handler) {
		return Proxy.newProxyInstance(SqlServerStandIn.class.getClassLoader(), new Class<?>[]{type}, handler);
	}

	private static Object call(Object target, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof SQLException && ((SQLException) cause).getErrorCode() == 23505) // H2's duplicate key
				throw new SQLException("Violation of PRIMARY KEY constraint. Cannot insert duplicate key. "
						+ cause.getMessage().split("\n")[0], "23000", 2627, cause);
			throw cause;
		}
	}

	// ---------------------------------------------------------------- IF EXISTS ... BEGIN ... END

	private static boolean hasIf(String sql) {
		for (String part : split(sql))
			if (word(part.trim(), 0).equals("if"))
				return true;
		return false;
	}

	// Runs a batch statement by statement, deciding each IF itself; answers the last update count.
	private static int script(Statement h2, String sql) throws SQLException {
		int count = 0;
		for (String part : split(sql)) {
			String t = part.trim();
			if (t.isEmpty())
				continue;
			if (!word(t, 0).equals("if")) {
				h2.execute(rewrite(t));
				count = Math.max(h2.getUpdateCount(), 0);
				continue;
			}
			int i = skipSpace(t, 2);
			boolean not = word(t, i).equals("not");
			if (not)
				i = skipSpace(t, i + 3);
			if (!word(t, i).equals("exists"))
				throw new SQLException("The stand-in knows only IF [NOT] EXISTS (...): " + t);
			int open = skipSpace(t, i + 6), close = match(t, open);
			boolean exists;
			try (ResultSet rs = h2.executeQuery(rewrite("select case when exists" + t.substring(open, close + 1) + " then 1 else 0 end"))) {
				rs.next();
				exists = rs.getInt(1) == 1;
			}
			String[] branches = branches(t.substring(close + 1));
			String chosen = exists != not ? branches[0] : branches[1];
			if (chosen != null)
				count = script(h2, chosen);
		}
		return count;
	}

	// The IF's statement (or BEGIN ... END block) and its ELSE's, without BEGIN and END.
	private static String[] branches(String s) throws SQLException {
		String[] out = new String[2];
		int i = skipSpace(s, 0);
		for (int n = 0; n < 2 && i < s.length(); n++) {
			int end;
			if (word(s, i).equals("begin")) {
				end = topLevel(s, i + 5, "end", 0);
				if (end < 0)
					throw new SQLException("BEGIN without END: " + s);
				out[n] = s.substring(i + 5, end);
				end += 3;
			} else {
				end = topLevel(s, i, "else", 0);
				if (end < 0)
					end = s.length();
				out[n] = s.substring(i, end);
			}
			i = skipSpace(s, end);
			if (n == 0) {
				if (!word(s, i).equals("else"))
					break;
				i = skipSpace(s, i + 4);
			}
		}
		return out;
	}

	// Splits a batch at the semicolons outside quotes, brackets and BEGIN (or CASE) ... END.
	private static List<String> split(String sql) {
		List<String> parts = new ArrayList<>();
		int start = 0, depth = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'' || c == '"' || c == '[') {
				i = closing(sql, i);
			} else if (c == ';' && depth == 0) {
				parts.add(sql.substring(start, i));
				start = i + 1;
			} else if (Character.isLetter(c) && (i == 0 || !identifier(sql.charAt(i - 1)))) {
				String w = word(sql, i);
				if (w.equals("begin") || w.equals("case"))
					depth++;
				else if (w.equals("end") && depth > 0)
					depth--;
				i += w.length() - 1;
			}
		}
		parts.add(sql.substring(start));
		return parts;
	}

	// Where word stands first outside quotes, parentheses and nested BEGIN (or CASE) ... END, from i on.
	private static int topLevel(String s, int i, String word, int depth) {
		int parens = 0;
		for (; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'' || c == '"' || c == '[')
				i = closing(s, i);
			else if (c == '(')
				parens++;
			else if (c == ')')
				parens--;
			else if (Character.isLetter(c) && (i == 0 || !identifier(s.charAt(i - 1)))) {
				String w = word(s, i);
				if (parens == 0 && depth == 0 && w.equals(word))
					return i;
				if (w.equals("begin") || w.equals("case"))
					depth++;
				else if (w.equals("end"))
					depth--;
				i += w.length() - 1;
			}
		}
		return -1;
	}

	private static String word(String s, int i) {
		int j = i;
		while (j < s.length() && identifier(s.charAt(j)))
			j++;
		return s.substring(i, j).toLowerCase(Locale.US);
	}

	private static boolean identifier(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$' || c == '.';
	}

	private static int skipSpace(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		return i;
	}

	// The index of the quote or bracket that closes the one at i.
	private static int closing(String s, int i) {
		char close = s.charAt(i) == '[' ? ']' : s.charAt(i);
		for (int j = i + 1; j < s.length(); j++)
			if (s.charAt(j) == close) {
				if (close != ']' && j + 1 < s.length() && s.charAt(j + 1) == close)
					j++;
				else
					return j;
			}
		return s.length() - 1;
	}

	// The index of the parenthesis that closes the one at open (quotes skipped).
	private static int match(String s, int open) {
		int depth = 0;
		for (int i = open; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'' || c == '"' || c == '[')
				i = closing(s, i);
			else if (c == '(')
				depth++;
			else if (c == ')' && --depth == 0)
				return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- rewriting T-SQL for H2

	private static final Pattern NAMED_DEFAULT = Pattern.compile("(?i)\\bconstraint\\s+\\w+\\s+(default\\b)");
	private static final Pattern NO_COMMA = Pattern.compile("(?i)\\)\\s*(primary\\s+key\\s*\\(|foreign\\s+key\\s*\\()");
	private static final Pattern DISTINCT_TOP = Pattern.compile("(?i)\\bselect\\s+distinct\\s+top\\s+(\\d+)");
	private static final Pattern IMAGE = Pattern.compile("(?i)\\bimage\\b");
	private static final Pattern ALIAS = Pattern.compile("(?i)\\bas\\s+\u0001(\\d+)\u0001");
	private static final Pattern LITERAL = Pattern.compile("\u0001(\\d+)\u0001");

	/** The SQL as H2 takes it (string literals are left as they are). */
	public static String rewrite(String sql) {
		if (sql == null)
			return null;
		List<String> literals = new ArrayList<>();
		StringBuilder masked = new StringBuilder();
		for (int i = 0; i < sql.length(); i++) {
			if (sql.charAt(i) == '\'') {
				int end = closing(sql, i);
				literals.add(sql.substring(i, end + 1));
				masked.append('\u0001').append(literals.size() - 1).append('\u0001');
				i = end;
			} else
				masked.append(sql.charAt(i));
		}
		String s = NAMED_DEFAULT.matcher(masked).replaceAll("$1");
		s = DISTINCT_TOP.matcher(s).replaceAll("select top $1 distinct");
		String lower = s.toLowerCase(Locale.US);
		if (lower.contains("create table"))
			s = NO_COMMA.matcher(s).replaceAll("), $1");
		if (lower.contains("create table") || lower.contains("alter table"))
			s = IMAGE.matcher(s).replaceAll("varchar");
		s = calls(s);
		s = unionOrder(s);
		Matcher alias = ALIAS.matcher(s); // a column alias written as a string: a quoted name
		StringBuffer named = new StringBuffer();
		while (alias.find()) {
			String text = literals.get(Integer.parseInt(alias.group(1)));
			alias.appendReplacement(named, Matcher.quoteReplacement("as \"" + text.substring(1, text.length() - 1).replace("''", "'").replace("\"", "\"\"") + "\""));
		}
		alias.appendTail(named);
		s = named.toString();
		Matcher m = LITERAL.matcher(s);
		StringBuffer out = new StringBuffer();
		while (m.find())
			m.appendReplacement(out, Matcher.quoteReplacement(literals.get(Integer.parseInt(m.group(1)))));
		m.appendTail(out);
		return out.toString();
	}

	// A UNION's ORDER BY may name an expression of the first SELECT's list (H2 takes only names
	// and positions there): such an expression becomes its position.
	private static String unionOrder(String s) {
		int select = topLevel(s, 0, "select", 0), order = -1;
		if (select < 0 || topLevel(s, select, "union", 0) < 0)
			return s;
		for (int i = topLevel(s, select, "order", 0); i >= 0; i = topLevel(s, i + 5, "order", 0))
			order = i;
		int from = topLevel(s, select + 6, "from", 0);
		if (order < 0 || from < 0 || !word(s, skipSpace(s, order + 5)).equals("by"))
			return s;
		List<String> items = new ArrayList<>();
		for (String item : arguments(s.substring(select + 6, from).replaceFirst("(?is)^\\s*(distinct\\s+|all\\s+)?(top\\s+\\d+\\s+)?(distinct\\s+)?", "")))
			items.add(plain(item.replaceFirst("(?is)\\s+as\\s+\\S+\\s*$", "")));
		StringBuilder by = new StringBuilder();
		for (String key : arguments(s.substring(skipSpace(s, order + 5) + 2))) {
			Matcher m = Pattern.compile("(?is)^(.*?)(\\s+(asc|desc))?\\s*$").matcher(key);
			m.find();
			int at = items.indexOf(plain(m.group(1)));
			by.append(by.length() == 0 ? " " : ",").append(at < 0 ? m.group(1).trim() : String.valueOf(at + 1)).append(m.group(2) == null ? "" : m.group(2));
		}
		return s.substring(0, skipSpace(s, order + 5) + 2) + by;
	}

	private static String plain(String expression) {
		return expression.replaceAll("\\s+", "").toLowerCase(Locale.US);
	}

	// CAST(x AS datetime), CONVERT(type, x[, style]) and DATEDIFF(unit, a, b), nested ones too.
	private static String calls(String s) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (!Character.isLetter(c) || (i > 0 && identifier(s.charAt(i - 1)))) {
				out.append(c);
				i++;
				continue;
			}
			String w = word(s, i);
			int open = skipSpace(s, i + w.length());
			if ((w.equals("cast") || w.equals("convert") || w.equals("datediff")) && open < s.length() && s.charAt(open) == '(') {
				int close = match(s, open);
				String call = close < 0 ? null : call(w, arguments(s.substring(open + 1, close)));
				if (call != null) {
					out.append(call);
					i = close + 1;
					continue;
				}
			}
			out.append(s, i, i + w.length());
			i += w.length();
		}
		return out.toString();
	}

	private static String call(String name, List<String> args) {
		if (name.equals("cast") && args.size() == 1) {
			Matcher as = Pattern.compile("(?is)^(.*)\\s+as\\s+([a-z0-9_ (),]+)$").matcher(args.get(0).trim());
			if (!as.find())
				return null;
			String value = calls(as.group(1)), type = as.group(2).trim().toLowerCase(Locale.US);
			if (type.startsWith("datetime") || type.equals("smalldatetime"))
				return "SS_DATETIME(" + value + ")";
			if (type.equals("date"))
				return "CAST(SS_DATETIME(" + value + ") AS DATE)";
			return "CAST(" + value + " AS " + as.group(2) + ")";
		}
		if (name.equals("convert") && (args.size() == 2 || args.size() == 3)) {
			String type = args.get(0).trim().toLowerCase(Locale.US), value = calls(args.get(1));
			if (type.startsWith("datetime") || type.equals("smalldatetime"))
				return "SS_DATETIME(" + value + ")";
			if (args.size() == 3 && type.matches("n?(var)?char.*"))
				return "SS_CONVERT(" + value + "," + args.get(2).trim() + ")";
			return "CONVERT(" + args.get(0) + "," + value + ")";
		}
		if (name.equals("datediff") && args.size() == 3)
			return "SS_DATEDIFF('" + args.get(0).trim() + "'," + calls(args.get(1)) + "," + calls(args.get(2)) + ")";
		return null;
	}

	// A call's arguments: split at the commas outside parentheses.
	private static List<String> arguments(String s) {
		List<String> args = new ArrayList<>();
		int depth = 0, start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (c == ',' && depth == 0) {
				args.add(s.substring(start, i));
				start = i + 1;
			}
		}
		args.add(s.substring(start));
		return args;
	}

	// ---------------------------------------------------------------- SQL Server's functions, for H2

	private static final String[] DATE_TIMES = {"yyyy-MM-dd HH:mm[:ss]", "d MMM yyyy HH:mm[:ss]", "MMM d yyyy h:mma", "M/d/yyyy h:mm[:ss] a", "M/d/yyyy H:mm[:ss]",
			"MMM/d/yyyy HH:mm[:ss]", "d-MMM-yyyy h:mm[:ss] a", "d-MMM-yyyy HH:mm[:ss]"};
	private static final String[] DATES = {"yyyy-MM-dd", "yyyyMMdd", "d MMM yyyy", "MMM d yyyy", "M/d/yyyy", "MMM/d/yyyy", "d-MMM-yyyy", "MMMM d, yyyy"};

	// A date string in the shapes SQL Server (us_english) reads, or null.
	static LocalDateTime parse(String v) {
		String s = v.trim().replace('T', ' ').replaceAll("\\s+", " ");
		for (String p : DATE_TIMES)
			try {
				return LocalDateTime.parse(s, formatter(p, true));
			} catch (Exception ignored) {
			}
		for (String p : DATES)
			try {
				return LocalDate.parse(s, formatter(p, false)).atStartOfDay();
			} catch (Exception ignored) {
			}
		return null;
	}

	private static DateTimeFormatter formatter(String pattern, boolean time) {
		DateTimeFormatterBuilder b = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern);
		if (time)
			b.optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd();
		return b.toFormatter(Locale.US);
	}

	/** CAST(v AS datetime): SQL Server's conversion error when v is no date. */
	public static Timestamp datetime(String v) throws SQLException {
		if (v == null)
			return null;
		LocalDateTime t = parse(v);
		if (t == null)
			throw new SQLException("Conversion failed when converting date and/or time from character string.", "22007", 241);
		return Timestamp.valueOf(t);
	}

	/** DATEDIFF(unit, a, b): the unit boundaries crossed from a to b, as SQL Server counts them. */
	public static Long datediff(String unit, String a, String b) throws SQLException {
		if (a == null || b == null)
			return null;
		LocalDateTime x = datetime(a).toLocalDateTime(), y = datetime(b).toLocalDateTime();
		switch (unit.toLowerCase(Locale.US)) {
			case "year": case "yy": case "yyyy":
				return (long) (y.getYear() - x.getYear());
			case "quarter": case "qq": case "q":
				return (long) (y.getYear() * 4 + (y.getMonthValue() - 1) / 3 - x.getYear() * 4 - (x.getMonthValue() - 1) / 3);
			case "month": case "mm": case "m":
				return (long) (y.getYear() * 12 + y.getMonthValue() - x.getYear() * 12 - x.getMonthValue());
			case "week": case "wk": case "ww": // weeks start on Sunday (1970-01-04 is a Sunday)
				return Math.floorDiv(y.toLocalDate().toEpochDay() - 3, 7) - Math.floorDiv(x.toLocalDate().toEpochDay() - 3, 7);
			case "day": case "dd": case "d": case "dayofyear": case "dy": case "y":
				return ChronoUnit.DAYS.between(x.toLocalDate(), y.toLocalDate());
			case "hour": case "hh":
				return ChronoUnit.HOURS.between(x.truncatedTo(ChronoUnit.HOURS), y.truncatedTo(ChronoUnit.HOURS));
			case "minute": case "mi": case "n":
				return ChronoUnit.MINUTES.between(x.truncatedTo(ChronoUnit.MINUTES), y.truncatedTo(ChronoUnit.MINUTES));
			case "second": case "ss": case "s":
				return ChronoUnit.SECONDS.between(x.truncatedTo(ChronoUnit.SECONDS), y.truncatedTo(ChronoUnit.SECONDS));
			default:
				throw new SQLException("'" + unit + "' is not a recognized datediff option.");
		}
	}

	/** CONVERT(varchar, v, style) for a date: SQL Server's styles 0/100, 101, 103, 106, 108, 120, 121, 23. */
	public static String convert(String v, Integer style) throws SQLException {
		if (v == null || style == null)
			return v;
		LocalDateTime t = parse(v);
		if (t == null)
			return v;
		switch (style) {
			case 0: case 100:
				return String.format(Locale.US, "%s %2d %d %2d:%02d%s", t.format(DateTimeFormatter.ofPattern("MMM", Locale.US)), t.getDayOfMonth(), t.getYear(),
						(t.getHour() + 11) % 12 + 1, t.getMinute(), t.getHour() < 12 ? "AM" : "PM");
			case 101: return t.format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US));
			case 103: return t.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US));
			case 106: return t.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
			case 108: return t.format(DateTimeFormatter.ofPattern("HH:mm:ss", Locale.US));
			case 120: return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US));
			case 121: return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.US));
			case 23: return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US));
			default: throw new SQLException(style + " is not a valid style number when converting from datetime to a character string.");
		}
	}

	/** STUFF(s, start, length, with). */
	public static String stuff(String s, Integer start, Integer length, String with) {
		if (s == null || start == null || length == null || start < 1 || start > s.length() || length < 0)
			return null;
		return s.substring(0, start - 1) + (with == null ? "" : with) + s.substring(Math.min(s.length(), start - 1 + length));
	}

	// ---------------------------------------------------------------- the rest of java.sql.Driver

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
