/*
 * Serves HTTP/1.1 over plain sockets and routes each request to an annotated method of a
 * registered servlet component. registerServlet scans a component's declared methods and stores
 * one MethodBinding per HTTP method and path in the routes map. The listener thread accepts
 * connections and hands each to the thread pool, where handleSocket reads and parses the raw
 * lines. Each request then passes through the IP lists, the attack detector, the rate limiter and
 * key validation before the bound method is invoked by reflection, and one response is written
 * before the socket closes. start() calls initialize() and launches listen() on its own thread;
 * stop() sets the shared stop flag, closes the listening socket and shuts the pool down.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpServer extends BaseServer 
{	
	/**
	 * Supplies the port, pool size, web root, rate limit, key validator and attack detector used
	 * throughout request handling.
	 */
	protected final ServerConfig config;
	protected final ApiManager apiManager;

	private final RateLimiter rateLimiter;
	/**
	 * Volatile because start() may replace a pool that an earlier stop() shut down, and pool
	 * threads and the listener must see the new instance.
	 */
	private volatile ThreadPool threadPool;

	/**
	 * Kept so that closeServlets can close every registered component when the accept loop ends.
	 */
	private final BaseList servlets;
	/**
	 * Keys are the method name followed by a path that starts with "/", e.g. "GET/users" or
	 * "GET/users/$id". Keys containing "$" are matched segment by segment in findWildcardRoute.
	 */
	private final Map<String, MethodBinding> routes;

	/**
	 * Shared between stop(), which sets it, and the listener thread, which polls it around each
	 * accept().
	 */
	private final AtomicBoolean stopRequested;

	/**
	 * Loaded from blackip.txt when listen() starts and saved back when it returns; blacklistIp
	 * adds to it at run time.
	 */
	private final IpFilter blackIps;
	/**
	 * An address in this filter skips the blacklist, the attack detector and the rate limiter in
	 * filterRequest.
	 */
	private final IpFilter whiteIps;
	/**
	 * These fixed responses are shared by every request that filterRequest rejects rather than
	 * built per request.
	 */
	private static final HttpResponse badRequestResponse = new HttpResponse(400, "{\"error\":\"bad request, we're not stupid\"}");	
	private static final HttpResponse blacklistedResponse = new HttpResponse(400, "{\"error\":\"you are blacklisted, and you know why\"}");
	private static final HttpResponse slowDownResponse = new HttpResponse(429, "{\"error\":\"please take it slower\"}");
	
	private Thread serverThread;
	/**
	 * Volatile so that stop(), running on another thread, closes the socket on which the listener
	 * thread is blocked in accept().
	 */
	private volatile ServerSocket listenSocket;
	
	public HttpServer(ServerConfig config)
	{
		stopRequested = new AtomicBoolean(false);
		servlets = new BaseList();
		routes = new HashMap<>();
		blackIps = new IpFilter();
		whiteIps = new IpFilter();
		
		this.config = config;

		threadPool = new ThreadPool(config.poolSize);
		apiManager = new ApiManager(config.apiConfig);
		// A configured rate limit of 0 leaves rateLimiter null, and filterRequest then skips rate
		// limiting entirely.
		rateLimiter = (config.rateLimit == 0) ? null : new RateLimiter(config.rateLimit);

		Log2.info("Boot " + CalendarDate.currentIsoDate() + " " + CalendarDate.currentTimeOfDay());
		config.onBoot();
	}
	

	/**
	 * Wraps the message as a JSON object {"error":"..."} with the text escaped, and logs that same
	 * string before returning it as a response body.
	 */
	private static final String errorBody(String error)
	{
		String s = "{\"error\":\"" + JsonObject.escapeString(error) + "\"}";
		Log2.errorAt(s, 1);
		return s;
	}

	/**
	 * Tries each route key containing "$" against the request path, treating dots in the path as
	 * separators. For request "/users.42" the path becomes "users/42"; for key "GET/users/$id" the
	 * pattern becomes "users/$id". Both contain one "/", so k is 1; segment 0 matches literally
	 * and segment 1 binds id to "42". Because the map is a HashMap, when several patterns match,
	 * which one wins is not defined.
	 */
	private MethodBinding findWildcardRoute(HttpRequest r)
	{
		String path = r.getPath().replace(".", "/");
		if (path.startsWith("/"))
			path = path.substring(1);

		for (Map.Entry<String, MethodBinding> ent : routes.entrySet())
		{
			// Only bindings whose policy equals the request method are considered, so a GET
			// pattern never answers a POST.
			if (r.method != ent.getValue().policy)
				continue;
			ArgumentsBase kvj = new ArgumentsBase();
			String s2 = ent.getKey();

			if (s2.contains("$"))
			{
				// Drops the method prefix up to the first "/", leaving just the pattern path.
				s2 = StringUtils.substringAfter(s2, "/");
				s2 = s2.replace(".", "/");

				int k = StringUtils.countOccurrences(s2, "/");

				// Patterns of a different depth are rejected by comparing separator counts before
				// any segment is compared.
				if (k == StringUtils.countOccurrences(path, "/"))
				{
					String[] parts = path.split("/", -1);
					String[] parts2 = s2.split("/");
					int i = 0;
					for (; i < k + 1; i++)
					{
						if (!parts2[i].equals(parts[i]))
						{
							if (parts2[i].charAt(0) == '$')
							{
								kvj.put(parts2[i].substring(1), parts[i]);
							}
							else
								break;
						}
					}
					// i reaches k + 1 only when every segment either matched literally or was
					// captured by a "$" segment.
					if (i == k + 1) // no break
					{
						// Captured values become request parameters only on a full match, so a
						// partial match leaves the request unchanged.
						r.addAllParams(kvj);
						return ent.getValue();
					}
				}
			}
		}
		return null;
	}

	/**
	 * An exact key lookup, e.g. "GET/users" for GET /users, is tried first, so a literal route
	 * always beats a "$" pattern for the same path.
	 */
	private MethodBinding findRoute(HttpRequest r)
	{
		String method = r.method.toString();
		String path = r.getPath();
		String key = routeKey(method, path);
		MethodBinding doctor = (MethodBinding)routes.get(key);
		if (doctor != null)
			return doctor;
		
		return findWildcardRoute(r);
	}

	/**
	 * A method may carry several HTTP annotations, and each one yields its own binding in
	 * registerServlet. Label maps to PATCH.
	 */
	private static List httpMethodsOf(Method m)
	{
		List result = new ArrayList();

		if (m.isAnnotationPresent(Head.class))
			result.add(HttpMethod.HEAD);
		if (m.isAnnotationPresent(Get.class))
			result.add(HttpMethod.GET);
		if (m.isAnnotationPresent(Post.class))
			result.add(HttpMethod.POST);
		if (m.isAnnotationPresent(Put.class))
			result.add(HttpMethod.PUT);
		if (m.isAnnotationPresent(Label.class))
			result.add(HttpMethod.PATCH);
		if (m.isAnnotationPresent(Delete.class))
			result.add(HttpMethod.DELETE);
		if (m.isAnnotationPresent(Options.class))
			result.add(HttpMethod.OPTIONS);

		return result;
	}

	/**
	 * The path comes from the first annotation found in this fixed order, so a method with several
	 * annotations uses that one path for all of its HTTP methods. The "" returned when none is
	 * present fails the "/" check in registerServlet.
	 */
	private static String httpPathOf(Method m)
	{
		if (m.isAnnotationPresent(Get.class))
			return m.getAnnotation(Get.class).value();
		if (m.isAnnotationPresent(Head.class))
			return m.getAnnotation(Head.class).value();
		if (m.isAnnotationPresent(Put.class))
			return m.getAnnotation(Put.class).value();
		if (m.isAnnotationPresent(Label.class))
			return m.getAnnotation(Label.class).value();
		if (m.isAnnotationPresent(Post.class))
			return m.getAnnotation(Post.class).value();
		if (m.isAnnotationPresent(Delete.class))
			return m.getAnnotation(Delete.class).value();
		if (m.isAnnotationPresent(Options.class))
			return m.getAnnotation(Options.class).value();

		Log2.error("No HTTP annotation found: " + m);
		return "";
	}

	private boolean hasDeleteRoute(String path)
	{
		return hasRoute(HttpMethod.DELETE, path);
	}

	private boolean hasGetRoute(String path)
	{
		return hasRoute(HttpMethod.GET, path);
	}

	private boolean hasHeadRoute(String path)
	{
		return hasRoute(HttpMethod.HEAD, path);
	}

	/**
	 * Uses an exact key only, so "$" patterns are invisible here; an OPTIONS request for
	 * "/users/42" does not see a "/users/$id" route.
	 */
	private boolean hasRoute(HttpMethod method, String path)
	{
		String key = routeKey(method.toString(), path);

		MethodBinding doctor = (MethodBinding)routes.get(key);
		return (doctor != null);
	}


	private boolean hasPatchRoute(String path)
	{
		return hasRoute(HttpMethod.PATCH, path);
	}

	private boolean hasPostRoute(String path)
	{
		return hasRoute(HttpMethod.POST, path);
	}

	private boolean hasPutRoute(String path)
	{
		return hasRoute(HttpMethod.PUT, path);
	}

	/**
	 * Looks only at the text after the last dot and compares case-sensitively, so "logo.PNG" or a
	 * file with no extension yields "".
	 */
	private static String mimeTypeOf(String path)
	{
		int k = path.lastIndexOf('.');
		if (k < 0)
			return "";

		String type = path.substring(k + 1);

		if (type.equals("css"))
			return "text/css";
		if (type.equals("png"))
			return "image/png";
		if (type.equals("jpg"))
			return "image/jpg";
		if (type.equals("htm") || type.equals("html"))
			return "text/html";
		if (type.equals("js"))
			return "application/javascript";
		return "";
	}

	/**
	 * Produces the same key whether or not the path already has a leading slash: ("GET", "x") and
	 * ("GET", "/x") both give "GET/x".
	 */
	private static String routeKey(String method, String path)
	{
		if (path.startsWith("/"))
			return method + path;
		return method + "/" + path;
	}

	/**
	 * Matching is exact and case-sensitive; any other token, e.g. "get", throws and aborts parsing
	 * of the whole request.
	 */
	private final HttpMethod parseMethod(String ms) throws DetailedException
	{
		if (ms.equals("GET"))
			return HttpMethod.GET;
		if (ms.equals("POST"))
			return HttpMethod.POST;
		if (ms.equals("HEAD"))
			return HttpMethod.HEAD;
		if (ms.equals("OPTIONS"))
			return HttpMethod.OPTIONS;
		if (ms.equals("PATCH"))
			return HttpMethod.PATCH;
		if (ms.equals("PUT"))
			return HttpMethod.PUT;
		if (ms.equals("DELETE"))
			return HttpMethod.DELETE;

		String s = "Invalid HTTP request method:" + ms;
		Log2.error(s);
		throw new DetailedException(s);
	}

	/**
	 * Write failures, such as a client that has already disconnected, are ignored so that
	 * writeResponse can still close the stream.
	 */
	private void writeBytes(OutputStream out, byte[] b)
	{
		try
		{
			out.write(b);
		}
		catch (Exception e)
		{
		}
	}


	private void writeResponse(OutputStream os, HttpRequest r, HttpResponse resp)
	{
		// Auto-flush makes each println reach the socket at once, so the status line and headers
		// are sent before the raw body bytes written directly to os.
		PrintWriter out = new PrintWriter(os, true);

		out.println("HTTP/1.1 " + resp.status + " " + resp.statusText());
		resp.setHeader("Server", "WaveKid 4.02");
		// Every response closes the connection, since each socket serves exactly one request in
		// handleSocket.
		resp.setHeader("Connection", "close");

		byte[] gzip = null;
		// The body is compressed only when the request allows compression, the body is longer than
		// 256 bytes and the client accepts gzip.
		boolean clientMayGZIP = (!r.isCompressionDisabled() && resp.body.length > 256 && r.acceptsGzip());
		if (clientMayGZIP)
			gzip = GzipUtil.gzip(resp.body);
		
		int bytes = (clientMayGZIP ? gzip.length : resp.body.length);

		if (clientMayGZIP)
			resp.setHeader("content-encoding", "gzip");
		// Content-Length counts the bytes actually sent: the compressed size when the body is
		// gzipped, the raw size otherwise.
		resp.setIntHeader("content-length", bytes);
		
		for (KeyValueJson kvj : (Iterable<KeyValueJson>)resp.headers)
			out.println(kvj.getKey() + ": " + kvj.getValue());
		out.println("");

		// A HEAD request receives the same headers, including Content-Length, but no body.
		if (!r.method.equals(HttpMethod.HEAD))
		{
			if (clientMayGZIP)
			{
				writeBytes(os, gzip);
			}
			else
			{
				if (resp.body.length != 0)
					writeBytes(os, resp.body);
			}
		}
		out.flush();
		// Closing the writer also closes the socket's output stream, which for a Socket closes the
		// connection itself.
		out.close();
	}

	/**
	 * The request and its response are published as a pair after the response is built. A failure
	 * while publishing is logged and does not change what the client receives.
	 */
	private HttpResponse processRequest(HttpRequest r)
	{
		HttpResponse resp = filterRequest(r);

		try
		{
			publish(new Pair3(r, resp));
		}
		catch (Exception e)
		{
			Log2.exception("pusblishing went wrong", e);
		}
		return resp;
	}


	/**
	 * A key is validated only when a validator is configured and the binding is marked required.
	 * Rejections map to 401 for account, domain, IP and contract problems, 400 for key format, 429
	 * for QPS, QPM or QPH limits, 403 for budgets and 500 for internal errors. OK, OK_BILLING and
	 * any other status invoke the servlet.
	 */
	private HttpResponse checkAccess(MethodBinding doctor, HttpRequest httpRequest)
	{
		HttpResponse resp;

		ApiKeyValidator.KeyStatus ks = (config.keyValidator != null && doctor.required) ? config.keyValidator.validateKey(httpRequest) : ApiKeyValidator.KeyStatus.OK;

		switch (ks)
		{
		case NO_ACCOUNT:
			return new HttpResponse(401, errorBody("key not linked to contract"));
		case NO_API_ACCESS:
			return new HttpResponse(401, errorBody("no access to this API"));
		case NO_KEY:
			return new HttpResponse(401, errorBody("needs key parameter"));
		case WRONG_DOMAIN:
			return new HttpResponse(401, errorBody("no access from this domain"));
		case WRONG_IP:
			return new HttpResponse(401, errorBody("no access from this IP address"));
		case WRONG_KEY_FORMAT:
			return new HttpResponse(400, errorBody("wrong key format (UUID)"));
		case FREQUENCY_TOO_HIGH_QPS:
			return new HttpResponse(429, errorBody("QPS too high"));
		case FREQUENCY_TOO_HIGH_QPM:
			return new HttpResponse(429, errorBody("QPM too high"));
		case FREQUENCY_TOO_HIGH_QPH:
			return new HttpResponse(429, errorBody("QPH too high"));
		case DAY_BUDGET_EXCEEDED:
			return new HttpResponse(403, errorBody("day budget exceeded"));
		case MONTH_BUDGET_EXCEEDED:
			return new HttpResponse(403, errorBody("month budget exceeded"));
		case YEAR_BUDGET_EXCEEDED:
			return new HttpResponse(403, errorBody("year budget exceeded"));
		case CONTRACT_EXPIRED:
			Log2.error("contract expired for " + httpRequest);
			return new HttpResponse(401, errorBody("contract expired"));
		case CONTRACT_NOT_STARTED_YET:
			Log2.error("contract not started yet for " + httpRequest);
			return new HttpResponse(401, errorBody("contract not started yet"));
		case INTERNAL_ERROR:
			return new HttpResponse(500, errorBody("something happened"));
		case OK:
		case OK_BILLING:
			resp = invokeServlet(doctor, httpRequest);
			break;
		default:
			resp = invokeServlet(doctor, httpRequest);
		}
		// For OK_BILLING the servlet has already run, so the logged line records its actual status
		// along with the date, time, host and URL.
		if (ks == ApiKeyValidator.KeyStatus.OK_BILLING)
		{
			String key = (String)httpRequest.param("key").withEmptyDefault().getValue();
			
			// The key becomes a file name under billing, so it must resolve to a file directly
			// inside that folder; a key such as "../x" is logged and nothing is written.
			if (!key.isEmpty() && !isFileInFolder("billing", key))
			{
				Log2.error("Invalid billing key: " + key);
			}
			else if (!key.isEmpty())
			{
				String ip = httpRequest.host;
				String urlString = httpRequest.urlString;
				String s = CalendarDate.currentDateString();
				s += " " + CalendarDate.currentTimeOfDay();
				s += " " + resp.status;
				s += " " + ip;
				s += " " + urlString;
				FileUtils.appendText("billing/" + key, s + "\n");
			}
		}
		return resp;
	}


	/**
	 * Handles one request per connection, and the finally block closes the socket on every path.
	 * readRequestLines reports timeouts and read errors as IllegalStateException, and these are
	 * dropped without logging.
	 */
	private void handleSocket(Socket client)
	{
		String ip = client.getInetAddress().toString();
		ip = stripLeadingSlash(ip);

		try
		{
			List lines = readRequestLines(client.getInputStream());
			if (lines.isEmpty())
			{
				Log2.error("Cannot handle empty request from IP " + ip);
				return;
			}
			HttpRequest httpRequest = parseRequest(lines, ip);
			// Any ".." in the path is refused with 403 before routing or file lookup can use it.
			if (httpRequest.getPath().contains(".."))
			{
				HttpResponse resp = new HttpResponse(403);
				writeResponse(client.getOutputStream(), httpRequest, resp);
				return;
			}
			
			MethodBinding doctor = findRoute(httpRequest);

			// When a GET matches a route whose cached flag is false, an existing file at the web
			// root plus the request path is served in place of the servlet.
			if (httpRequest.method.equals(HttpMethod.GET) && doctor != null && !doctor.cached)
			{
				File f = new File(config.webRoot + httpRequest.getPath());
								
				if (f.isFile())
				{
					HttpResponse resp = fileResponse(httpRequest, f.getPath());

					writeResponse(client.getOutputStream(), httpRequest, resp);
					return;
				}
			}
			HttpResponse k = processRequest(httpRequest);
			writeResponse(client.getOutputStream(), httpRequest, k);
			httpRequest.getHeaderValue("Connection");
		}
		catch (DetailedException dd)
		{
			Log2.error("client error: " + dd);
		}
		catch (IllegalStateException e)
		{
			
		}
		catch (Exception e)
		{
			Log2.error("server error 2: " + e);
			Log2.exception("server error 2", e);	
		}
		finally
		{
			try
			{
				client.close();
			}
			catch (Exception e)
			{
				Log2.error("Something went wrong closing the client socket: " + e);
			}
		}
	}


	/**
	 * The Runnable catches every Throwable, so a failing request only produces a log line in the
	 * worker. If the pool refuses the task, handleSocket never runs, so the socket is closed here
	 * instead.
	 */
	private void dispatchClient(final Socket client)
	{
		Runnable run = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					handleSocket(client);
				}
				catch (Throwable e1)
				{
					Log2.error("exception in thread: " + e1);
				}
			}
		};
		try
		{
			threadPool.execute(run);
		}
		catch (Exception e)
		{
			Log2.error("cannot execute in pool: " + e);
			try
			{
				client.close();
			}
			catch (IOException e2)
			{
				Log2.error("Something went wrong closing the client socket: " + e2);
			}
		}
	}

	private HttpResponse buildResponse(HttpRequest httpRequest)
	{
		HttpResponse resp;
		// OPTIONS lists the methods that have exact routes for the path and always appends
		// OPTIONS. With GET and POST routes the header is "POST, GET, OPTIONS"; with no routes the
		// result is 404.
		if (httpRequest.method.equals(HttpMethod.OPTIONS))
		{
			List kvps = new ArrayList();
			String path = httpRequest.getPath();
			
			if (hasPutRoute(path))
				kvps.add("PUT");
			if (hasPostRoute(path))
				kvps.add("POST");
			if (hasGetRoute(path))
				kvps.add("GET");
			if (hasHeadRoute(path))
				kvps.add("HEAD");
			if (hasDeleteRoute(path))
				kvps.add("DELETE");
			if (hasPatchRoute(path))
				kvps.add("PATCH");

			if (kvps.isEmpty())
			{
				Log2.debugDump("404 for " + httpRequest.urlString);					
				return new HttpResponse(404);
			}

			kvps.add("OPTIONS");
			resp = new HttpResponse(200);
			resp.setHeader("Access-Control-Allow-Methods", ArrayFormatter.join(kvps, ", "));			
			resp.setHeader("Access-Control-Allow-Headers", "Content-Type, User-Agent, If-None-Match, Range, Content-Range, X-File-Size, X-Requested-With, If-Modified-Since, Cache-Control, Location");
		}
		else
		{
			MethodBinding doctor = findRoute(httpRequest);					
			if (doctor == null)
				return new HttpResponse(404);

			resp = checkAccess(doctor, httpRequest);

			// The Content-Type header is taken from the method's ContentType annotation whenever
			// paramName is non-empty.
			if (!doctor.paramName.isEmpty())
			{
				ContentType c = (ContentType)doctor.method.getAnnotation(ContentType.class);
				resp.setContentType(c.value());
			}
			for (String s : (List<String>)doctor.parameters)
			{
				resp.setHeader("Pragma", s);
			}

			if (!doctor.path.isEmpty())
			{
				// The binding's non-empty path value is copied into a "Cache" header on every
				// response from this route.
				resp.setHeader("Cache", doctor.path);
			}
			
			// Bindings with the nullable flag, set from Secure in registerServlet, get open
			// cross-origin headers on every response.
			if (doctor.nullable)
			{
				resp.setHeader("Access-Control-Allow-Origin", "*");		
				resp.setHeader("Access-Control-Allow-Methods", "DELETE, GET, HEAD, OPTIONS, POST, PUT, DELETE");
				resp.setHeader("X-XSS-Protection", "0");		
			}

			resp.setHeader("Access-Control-Allow-Headers", "Content-Type, User-Agent, If-None-Match, Range, Content-Range, X-File-Size, X-Requested-With, If-Modified-Since, Cache-Control, Location");
		}
		return resp;
	}


	/**
	 * Builds a 200 response from raw bytes with caching, the given max-age and ETag, and
	 * Connection: close.
	 */
	public static HttpResponse binaryResponse(byte[] buf, String contentType, int cacheSeconds, String eTag)
	{
		HttpResponse resp = new HttpResponse(200, buf);
		resp.enableCaching();
		resp.setContentType(contentType);
		resp.setMaxAge(cacheSeconds);
		resp.setHeader("Connection", "close");
		resp.setETag(eTag);
		return resp;
	}

	/**
	 * Files whose type starts with "image/" are read as bytes and all others as text; a HEAD
	 * request reads neither, so its body is empty. When the request's If-None-Match equals the
	 * file's ETag, a 304 with an empty body but the same caching headers is returned instead.
	 */
	public static HttpResponse fileResponse(HttpRequest httpRequest, String path)
	{
		HttpResponse resp;
		String contentType = mimeTypeOf(path);
		String eTag = FileUtils.eTagOf(path);
		boolean headRequest = httpRequest.method.equals(HttpMethod.HEAD);
		boolean binary = !headRequest && contentType.startsWith("image/");
		String body = (headRequest || binary) ? "" : FileUtils.readText(path);
		byte[] buf = (headRequest || !binary) ? null : FileUtils.readBytes(path);

		if (eTag.equals(httpRequest.ifNoneMatch()))
		{
			resp = new HttpResponse(304, "");
			resp.enableCaching();
			resp.setContentType(contentType);
			resp.setMaxAge(FileUtils.maxAgeOf(path));
			resp.setHeader("Connection", "close");
			resp.setETag(eTag);
		}
		else
		{
			if (buf != null)
			{
				resp = binaryResponse(buf, contentType, FileUtils.maxAgeOf(path), eTag);
			}
			else
			{
				resp = (buf != null ? new HttpResponse(200, buf) : new HttpResponse(200, body));
				resp.enableCaching();
				resp.setContentType(contentType);
				resp.setMaxAge(FileUtils.maxAgeOf(path));
				resp.setHeader("Connection", "close");
				resp.setETag(eTag);
			}
		}
		return resp;
	}


	/**
	 * Accepts null and only logs close errors; both listen's finally block and stop() call it.
	 */
	private static void closeServerSocket(ServerSocket server)
	{
		if (server != null)
		{
			Log2.info("Closing socket...");
			try
			{
				server.close();
			}
			catch (Throwable e)
			{
				Log2.error("ignored: could not close server socket: " + e);
			}
		}
	}

	/**
	 * Checks run in a fixed order: whitelist, blacklist, attack detector, then rate limiter. A
	 * blacklisted address is turned away before the detector or limiter sees it. When the detector
	 * reports true, the address is blacklisted at once and this request gets 400; later requests
	 * from it get the blacklist response.
	 */
	private HttpResponse filterRequest(HttpRequest httpRequest)
	{
		HttpResponse resp;
		String ip = httpRequest.getRemoteAddress();

		if (whiteIps.contains(ip))
		{
			// ok
		}
		else
		{
			if (blackIps.contains(ip))
			{
				Log2.warn(ip + " is blacklisted, denied access to " + httpRequest.urlString);
				return blacklistedResponse;
			}

			if (config.attackDetector.handleEvent(httpRequest))
			{
				Log2.error(ip + " is suspicious, blacklisted due to " + httpRequest.urlString);
				blacklistIp(ip, httpRequest.urlString);
				return badRequestResponse;
			}

			if (rateLimiter != null)
			{
				if (!rateLimiter.allows(httpRequest))
				{
					return slowDownResponse;
				}
			}
		}

		resp = buildResponse(httpRequest);
		return resp;
	}

	/**
	 * Before invoking, the request's apiversion parameter (default 0) sets the serializer level,
	 * and suppress, clamped to 0 or 1, sets the skip flag when it is 1. An
	 * IllegalArgumentException gives 400. An exception thrown by the servlet is unwrapped:
	 * IllegalArgumentException gives 400 with its message, DetailedException gives 500 with its
	 * message, and anything else gives 500 with the message and formatted stack trace.
	 */
	private HttpResponse invokeServlet(MethodBinding doctor, HttpRequest httpRequest)
	{
		try
		{
			ObjectSerializer.setLevel(((Integer)httpRequest.intParam("apiversion").withDefaultValue(0).getValue()).intValue());
			int i = ((Integer)httpRequest.intParam("suppress").withMinimum(0).withMaximum(1).withDefaultValue(0).getValue()).intValue();
			ObjectSerializer.setSkipFlag(i == 1);
			return (HttpResponse)doctor.method.invoke(doctor.owner, httpRequest);
		}
		catch (IllegalArgumentException e)
		{
			Log2.exception("command failed", e);
			return new HttpResponse(400, errorBody(e.getMessage()));
		}
		catch (IllegalAccessException e)
		{
			Log2.error("Exception " + e);
			return new HttpResponse(500, errorBody("illegal access"));
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof java.lang.IllegalArgumentException)
			{
				Log2.error("Exception: " + cause.getMessage());
				return new HttpResponse(400, errorBody(cause.getMessage()));
			} 
			else if (cause instanceof DetailedException)
			{
				Log2.error("Exception: " + cause.getMessage());
				return new HttpResponse(500, errorBody(cause.getMessage()));
			}
			else
			{
				Log2.error("Exception: " + cause);

				String s = cause.getMessage() + ":" + Log2.formatElements(cause.getStackTrace());
				return new HttpResponse(500, errorBody(s));
			}
		}
		catch (Exception e)
		{
			String s = e.getMessage() + ":" + Log2.formatElements(e.getStackTrace());
			return new HttpResponse(500, errorBody(s));
		}
	}

	/**
	 * Runs on the server thread. The outer loop opens the listening socket and reopens it after
	 * any failure, pausing first via StatisticsRecorder.sleep(500.0). Once a stop is requested,
	 * the servlets and API manager are closed and the socket is closed in finally. The outer loop
	 * then sees the flag, saves the blacklist and returns.
	 */
	public void listen()
	{
		stopRequested.set(false);
		blackIps.load("blackip.txt");
		ServerSocket serverSocket = null;
		while (true)
		{
			if (stopRequested.get())
			{
				blackIps.save("blackip.txt");
				return;
			}
			try
			{
				Log2.info("Starting server");
				
				serverSocket = new ServerSocket(config.port);
				listenSocket = serverSocket;
				// The arguments rank short connection time first, low latency second and bandwidth
				// last.
				serverSocket.setPerformancePreferences(2, 1, 0);
				serverSocket.setReuseAddress(true);
	
				Log2.info("Server started");
				
				// stop() closes the socket, which ends a blocked accept(), and waits at most one
				// second for this thread.
				while (!stopRequested.get())
				{
					try
					{	
						Socket client = serverSocket.accept();
						// A 500 ms read timeout makes a silent client's readLine fail, which
						// readRequestLines turns into an IllegalStateException that ends that
						// request.
						client.setSoTimeout(500);
						dispatchClient(client);
						onAccept();
					}
					catch (Throwable t)
					{
						// Any accept error, including the one caused when stop() closes the
						// socket, is logged, and the loop then checks the stop flag again.
						Log2.traceException(t);
					}
				}
				closeServlets();

				Log2.info("Closing API manager");
				
				Log2.info("Closing logger");
				if (apiManager != null)
					apiManager.close();

				Log2.info("Server stopped");
			}
			catch (Throwable e)
			{
				Log2.error("Server error 1: " + e);
				StatisticsRecorder.sleep(500.0);
			}
			finally
			{
				closeServerSocket(serverSocket);
			}
		}
	}

	/**
	 * Called on the listener thread after each connection is handed to the pool; it does nothing
	 * unless a subclass overrides it.
	 */
	public void onAccept()
	{
		
	}
	
	/**
	 * The request line is split into method, target and protocol; a protocol beginning "http/"
	 * (any case) gives scheme http, anything else https. Header lines are "Name: value" pairs;
	 * Cookie is split into cookies and Host replaces the default "localhost". Any exception in
	 * header or body handling is rethrown as a DetailedException naming the request line.
	 */
	public HttpRequest parseRequest(List lines, String ip) throws DetailedException
	{
		String top = (String)lines.get(0);
		String[] parts = top.split(" ", 3);

		if (parts.length < 2)
		{
			Log2.error("Don't recognize line " + top);
			throw new DetailedException("Don't recognize line " + top);
		}

		HttpMethod httpMethod = parseMethod(parts[0]);
		String path = parts[1];
		if (!path.startsWith("/"))
		{
			Log2.error("Query should start with /" + path);
			throw new DetailedException("Query should start with /" + path);
		}

		String prot = parts[2].toLowerCase().startsWith("http/") ? "http" : "https";
		ArgumentsBase kvPairs = new ArgumentsBase();
		ArgumentsBase headers = new ArgumentsBase();

		try
		{
			String data = "";
			String host = "localhost";

			boolean foundEmptyLine = false;
			boolean foundFormData = false;
			boolean foundJsonData = false;
			for (int i = 1; i < lines.size(); i++)
			{
				String line = (String)lines.get(i);

				if (line.isEmpty())
				{
					// For GET and HEAD the first empty line ends parsing, and any line after it
					// makes the request invalid.
					if (httpMethod.equals(HttpMethod.GET) || httpMethod.equals(HttpMethod.HEAD))
					{
						if (i + 1 < lines.size())
						{
							throw new DetailedException("Line seen after empty line in GET");
						}
						break;
						// header stop
					}
					// For body methods the first empty line switches to body mode, and a second
					// empty line rejects the request.
					if (!foundEmptyLine)
					{
						foundEmptyLine = true;
						continue;
					}
					Log2.error("Multiple empty lines");
					throw new DetailedException("Multiple empty lines");
				}
				
				String tmp = line.toLowerCase();
				if (tmp.startsWith("content-type") && tmp.endsWith("application/x-www-form-urlencoded"))
				{
					foundFormData = true;
				}
				else if (tmp.startsWith("content-type") && tmp.endsWith("application/json"))
				{
					foundJsonData = true;
				}
				if (foundEmptyLine)
				{
					if (httpMethod.equals(HttpMethod.POST) || httpMethod.equals(HttpMethod.PUT) || httpMethod.equals(HttpMethod.DELETE) || httpMethod.equals(HttpMethod.PATCH))
					{
						if (foundFormData)
						{
							// Form body lines are appended to the query: target "/login" with body
							// "user=a&pw=b" becomes "/login?user=a&pw=b".
							path += (path.contains("?") ? "&" : "?") + line;
						}
						else if (foundJsonData)
						{
							// JSON body lines are joined without separators into one string, which
							// is later set as the request's JSON body.
							data += line;
						}
						else
						{
							Log2.error("superfluous line after empty line (no form, no json): " + line);
						}
					}
				}
				else
				{
					String[] kv = line.split(" ", 2);
					if (kv.length < 2)
					{
						String s = "Don't recognize line " + line;
						Log2.error(s);
						throw new DetailedException(s);
					}
					if (kv[0].toLowerCase().equals("cookie:"))
					{
						for (String s : kv[1].split(";"))
						{
							// A cookie whose value contains "=" splits into more than two parts
							// and is logged and skipped rather than stored.
							String[] q = s.split("=");
							if (q.length == 2)
								kvPairs.put(q[0].trim(), q[1].trim());
							else
								Log2.error("dangling cookie: " + s);
						}
					}
					else
					{
						if (kv[0].toLowerCase().equals("host:"))
						{
							host = kv[1];
							if (host.contains("/"))
							{
								Log2.error("Illegal host format: " + host);
							}
						}
						// The stored header name is the text before the colon, e.g. "Accept:"
						// becomes "Accept".
						headers.put(StringUtils.substringBefore(kv[0], ":"), kv[1]);
					}
				}
			}
			// The URL is built from the request target, with any form body lines as its query.
			String url = prot + "://" + host + path;
			HttpRequest req = new HttpRequest(httpMethod, url, ip);
			
			if (!data.isEmpty())
				req.setJsonBody(data);

			for (KeyValueJson kvj2 : (Iterable<KeyValueJson>)kvPairs)
				req.addCookie(kvj2.getKey(), kvj2.getValue());

			for (KeyValueJson kvj2 : (Iterable<KeyValueJson>)headers)
				req.addHeader(kvj2.getKey(), kvj2.getValue());
			
			return req;
		}
		catch (Exception e)
		{
			Log2.error("Invalid request: " + e.getMessage() + ": " + lines);
			throw new DetailedException("Invalid request: " + top);
		}
	}

	/**
	 * Reads lines until the empty line that ends the headers, rejecting any line longer than 8192
	 * characters and capping the request line plus headers at 400 lines. A body is read only if a
	 * form or JSON Content-Type header was seen. Every exception, including each DetailedException
	 * thrown here, leaves as an IllegalStateException.
	 */
	public List readRequestLines(InputStream socketIn)
	{
		BufferedReader r = new BufferedReader(new InputStreamReader(socketIn));
		List lines = new ArrayList();
		int contentSize = 0;
		boolean foundContentSize = false;

		try
		{
			for (;;)
			{
				String line = r.readLine();
				if (line == null)
				{
					throw new IllegalStateException("Timeout while reading text line");
				}
				if (line.length() > 8192)
				{
					String s = "Line ridiculously long, length: " + line.length();
					Log2.error(s);
					throw new DetailedException(s);
				}
				lines.add(line);
				if (!line.isEmpty())
				{
					String lower = line.toLowerCase();
					lower = lower.trim();
					if (lower.startsWith("content-length"))
					{
						String value = StringUtils.substringAfter(lower, ":").trim();
						if (!NumberUtils.isValidInteger(value))
						{
							Log2.error("Wrong content length found: " + line);
						}
						else
						{
							int k = Integer.parseInt(value);
							if (k < 0)
							{
								Log2.error("Negative content length found: " + line);
							}
							else
							{
								contentSize = k;
							}
						}
					}
					else if ((lower.startsWith("content-type") && lower.endsWith("application/x-www-form-urlencoded")) || (lower.startsWith("content-type") && lower.endsWith("application/json")))
					{
						foundContentSize = true;
					}
				}
				else
				{
					// Without a form or JSON content type the empty line ends the request; an
					// empty first line alone is rejected.
					if (!foundContentSize)
					{
						if (lines.size() < 2)
						{
							String s = "Not enough lines received " + StringUtils.join(lines, "|");
							Log2.error(s);
							throw new DetailedException(s);
						}
						return lines;
					}
					int avail = 0;
				
					// read the body; a missing line or a read error ends the request
					while ((contentSize == 0) || (avail < contentSize )) 
					{
						try
						{
							line = r.readLine();
							if (line == null)
								return lines;
							lines.add(line);
							avail += line.length();
						}
						catch (Exception e)
						{							
							return lines;
						}
					}
					return lines;
				}
				// The 400-line cap counts the request line and the headers.
				if (lines.size() >= 400)
				{
					throw new DetailedException("Ridiculous amount (>400) of headers in request");
				}
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Error while reading socket: " + e);
		}
	}

	/**
	 * Called by start() on every start, before the listener thread begins.
	 */
	protected abstract void initialize();


	/**
	 * Only methods declared directly on the component's class are scanned. A method is skipped
	 * with a logged error unless it returns exactly HttpResponse, is not static, takes one
	 * parameter whose class is named HttpRequest, and has a path starting with "/". A later
	 * registration with the same method and path replaces the earlier binding without warning.
	 */
	public void registerServlet(ServerBackedComponent servlet)
	{
		servlets.add(servlet);
		Class type = servlet.getClass();
		Log2.info("Registering servlet " + type.getSimpleName() + " with " + type.getDeclaredMethods().length + " methods ...");
		servlet.setServer(this);

		for (Method m : type.getDeclaredMethods())
		{
			if ((m.isAnnotationPresent(Get.class)) 
					|| (m.isAnnotationPresent(Post.class)) 
					|| (m.isAnnotationPresent(Label.class))
					|| (m.isAnnotationPresent(Put.class))
					|| (m.isAnnotationPresent(Head.class))
					|| (m.isAnnotationPresent(Delete.class))
					|| (m.isAnnotationPresent(Options.class))		
					)
			{
				int modifiers = m.getModifiers();
				if (m.getGenericReturnType() != HttpResponse.class)
				{
					Log2.error(type.getSimpleName() + "." + m.getName() + "() should return " + HttpResponse.class.getSimpleName());
					continue;
				}
				if (Modifier.isStatic(modifiers))
				{
					Log2.error(type.getSimpleName() + "." + m.getName() + "() should not be static");
					continue;
				}
				Class[] ptypes = m.getParameterTypes();

				if (ptypes.length != 1)
				{
					Log2.error(type.getSimpleName() + "." + m.getName() + "() should have 1 parameter only, not " + ptypes.length);
					continue;
				}
				
				// The parameter is compared by simple class name, so any class named HttpRequest
				// passes this check.
				if (!ptypes[0].getSimpleName().equals(HttpRequest.class.getSimpleName()))
				{
					Log2.error(type.getSimpleName() + "." + m.getName() + "() parameter should be " + HttpRequest.class.getSimpleName() + ", not " + ptypes[0].getSimpleName());
					continue;
				}

				String value = httpPathOf(m);

				if (!value.startsWith("/"))
				{
					Log2.error(type.getSimpleName() + "." + m.getName() + "() Path should start with /");
					continue;
				}

				List parameters = new ArrayList();

				if (m.isAnnotationPresent(Pragma.class))
				{
					Pragma pr = (Pragma)m.getAnnotation(Pragma.class);
					parameters.add(pr.value());
				}

				String path = m.isAnnotationPresent(CacheControl.class) ? m.getAnnotation(CacheControl.class).value() : "";

				boolean b1 = m.isAnnotationPresent(RuntimeMarker2.class);

				boolean required = m.isAnnotationPresent(Billing.class);

				boolean nullable = m.isAnnotationPresent(Secure.class);
				String contentType = "";
				
				if (m.isAnnotationPresent(ContentType.class))
				{
					ContentType c = (ContentType)m.getAnnotation(ContentType.class);
					contentType = c.value();
				}

				List mlist = httpMethodsOf(m);
				
				for (HttpMethod md : (List<HttpMethod>)mlist)
				{
					MethodBinding doctor = new MethodBinding(servlet, m, required, nullable, b1, path, contentType, md, parameters);
					// Makes non-public handler methods callable when invokeServlet calls
					// Method.invoke.
					m.setAccessible(true);
					String key = routeKey(md.toString(), value);
					routes.put(key, doctor);

					Log2.debugDump(md.toString() + "|" + value + "|" + doctor);
				}
			}
		}
	}

	/**
	 * Called from listen() after the accept loop ends, closing each registered component once per
	 * shutdown.
	 */
	private void closeServlets()
	{
		for (ServerBackedComponent comp : (Iterable<ServerBackedComponent>)servlets)
		{
			Log2.info("closing servlet " + comp.name);
			comp.close();
		}
	}

	/**
	 * Canonical paths resolve ".." segments, so the check passes only when the resolved file's
	 * parent is the folder itself: "abc" passes, "../abc" and "sub/abc" do not. An IOException
	 * counts as outside the folder.
	 */
	private static boolean isFileInFolder(String folder, String name)
	{
		try
		{
			File base = new File(folder).getCanonicalFile();
			File f = new File(base, name).getCanonicalFile();
			return base.equals(f.getParentFile());
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static String stripLeadingSlash(String ip)
	{
		if (ip.startsWith("/"))
			ip = ip.substring(1);
		return ip;
	}

	/**
	 * Runs the task on the same pool that serves requests, so long tasks take workers away from
	 * clients.
	 */
	public void execute(Runnable runnable)
	{
		threadPool.execute(runnable);
	}

	/**
	 * Refuses to start twice while the server thread is set, and recreates the pool if a previous
	 * stop() shut it down. Returns true once the thread is launched, before the port is bound, so
	 * a bind failure shows up only in the log.
	 */
	public boolean start()
	{
		if (isStarted())
		{
			Log2.error("HttpServer already started");
			return false;
		}
		
		Log2.info("Starting server...");
		Log2.info("Java: " + System.getProperty("java.version"));
		Log2.info("WaveKid 4.02");
		Log2.info("Web root: " + config.webRoot);
		Log2.info("Port    : " + config.port);
		if (threadPool.isShutdown())
			threadPool = new ThreadPool(config.poolSize);
		initialize();
		
		serverThread = new Thread(new java.lang.Runnable()
		{
			@Override
			public void run()
			{
				listen();
			}
		});
		try
		{
			Log2.info("Socket at port " + config.port);
			serverThread.start();
		}
		catch (Exception e)
		{
			Log2.error("Server error: " + e);
			return false;
		}
		return true;
	}
	
	/**
	 * Tracks the server thread rather than the socket, so it reads true from start() until stop()
	 * clears the thread after joining.
	 */
	public boolean isStarted()
	{
		return (serverThread != null);
	}

	/**
	 * Sets the flag before closing the socket so that the accept() the socket close ends is
	 * followed by a loop exit rather than another accept. The join waits at most 1000 ms, after
	 * which the thread reference is cleared and the pool shut down regardless.
	 */
	@Override
	public void stop()
	{
		super.stop();
		if (!isStarted())
			return;
		
		Log2.info("Stopping server...");
		stopRequested.set(true);
		closeServerSocket(listenSocket);
		
		try
		{
			Log2.info("Waiting for thread...");
			serverThread.join(1000);
			serverThread = null;
		}
		catch (Exception e)
		{
			Log2.error("cannot stop server: " + e);
		}
		
		Log2.info("Shutdown pool...");
		threadPool.shutdown();
		
		Log2.info("Stopped...");
	}

	/**
	 * Adds the address to the in-memory blacklist, which listen() saves to blackip.txt on exit,
	 * and appends a line of timestamp, IP, URL and looked-up location, separated by semicolons, to
	 * blacklist.txt.
	 */
	public void blacklistIp(String ip, String urlString)
	{
		blackIps.addPhrase(ip);
		String s = CalendarDate.currentIsoDateTime();
		String loc = IpLocator.fetchLocation(ip); 
		FileUtils.appendText("blacklist.txt", s + ";" + ip + ";" + urlString + ";" + loc + "\n");
	}
}
