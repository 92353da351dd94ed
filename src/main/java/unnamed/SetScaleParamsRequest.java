/*
 * Kotlin coroutine body that sends one scale's calibration values to a remote endpoint. invoke()
 * builds a fresh copy through create(), which also carries the scope, and runs invokeSuspend() on
 * that copy. invokeSuspend() reads an auth token, posts the JSON body over HTTPS, and maps the
 * response code and any thrown exception to numbered error logs. Once the connection is open, it
 * is disconnected on every path.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

/**
 * Coroutine step that posts id, slope and tare to set_scale_parameters. It returns a
 * CalibrationSyncResult flag, or the thrown error as a failed kotlin.Result value.
 */
public final class SetScaleParamsRequest extends SuspendLambda implements Function2<Object, Object, Object>
{
	public final SuspendingFetcher repository;
	public final long scaleId;
	public final double slope;
	public final double tare;
	public Object scope;

	public SetScaleParamsRequest(SuspendingFetcher nd, long l, double d, double d1, Continuation pi)
	{
		super(2, pi);
		this.repository = nd;
		this.scaleId = l;
		this.slope = d;
		this.tare = d1;
	}

	@Override
	public final Object invoke(Object scopeArg, Object continuationArg)
	{
		// Each call runs on a new instance, so separate invocations do not share the scope field.
		return ((SetScaleParamsRequest) create(scopeArg, (Continuation) continuationArg)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object scope, Continuation pi)
	{
		double d0 = this.slope;
		double d1 = this.tare;
		SetScaleParamsRequest request = new SetScaleParamsRequest(this.repository,
			this.scaleId, d0, d1, pi);
		request.scope = scope;
		return request;
	}

	@Override
	public final Object invokeSuspend(Object obj)
	{
		Object outcome;
		LogCategory logCategory = LogCategory.NETWORK;
		CoroutineScope coroutineScope = (CoroutineScope) this.scope;
		// Rethrows if this step resumed with a failed Result, before any work starts.
		ResultKt.throwOnFailure(obj);
		DataHandler dataHandler = this.repository.source.dataHandler;
		long scaleId = this.scaleId;
		double slope = this.slope;
		double tare = this.tare;
		try
		{
			// If fetching the token throws, no request is made, and the outer catch returns the
			// error as the result.
			String token = dataHandler.getAuthToken();

			JSONObject requestJson = new JSONObject();
			try
			{
				requestJson.put("id", scaleId);
				requestJson.put("slope", slope);
				requestJson.put("tare", tare);
			} catch (Exception e)
			{
				// A JSON build failure is logged as 2004 but does not stop the request; the body
				// then holds whichever fields were added before the failure.
				ErrorLogger.log(dataHandler.appContext, 2004, logCategory, Long.valueOf(scaleId),
					"set_scale_parameters request JSON build failed:" + e.getMessage(), null, 32);
			}

			URLConnection urlConnection = new URL("https://scales.example/api/consumer/set_scale_parameters.php").openConnection();
			urlConnection.getClass();
			HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
			// Timeouts are in milliseconds: 10 s to read and 15 s to connect. Exceeding either
			// raises SocketTimeoutException, which is logged below as 3006.
			httpsURLConnection.setReadTimeout(10000);
			httpsURLConnection.setConnectTimeout(15000);
			boolean success = true;
			httpsURLConnection.setDoOutput(true);
			httpsURLConnection.setUseCaches(false);
			httpsURLConnection.setRequestProperty("Content-Type", "application/json");
			httpsURLConnection.setRequestProperty("Accept", "application/json");
			httpsURLConnection.setRequestProperty("permanent-token", token);
			httpsURLConnection.setRequestProperty("Connection", "close");
			httpsURLConnection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
			// A chunk length of 0 selects the default chunk size, so the body is streamed without
			// a fixed Content-Length.
			httpsURLConnection.setChunkedStreamingMode(0);
			int authError = 3001;
			try
			{
				try
				{
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(httpsURLConnection.getOutputStream());
					try
					{
						String string = requestJson.toString();
						string.getClass();
						byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
						bytes.getClass();
						bufferedOutputStream.write(bytes);
						bufferedOutputStream.flush();
					} catch (Throwable t)
					{
						// closeFinally closes the stream and attaches any close failure to t as a
						// suppressed exception; t is then rethrown to the handlers below.
						CloseableKt.closeFinally(bufferedOutputStream, t);
						throw t;
					}
					bufferedOutputStream.close();

					// Reading the response code completes the request and blocks until the status
					// line arrives or the read timeout expires.
					int responseCode = httpsURLConnection.getResponseCode();
					Log.d("SetScaleParamsRepo", "Content length: " + httpsURLConnection.getContentLength());
					// Only 2xx counts as success: 204 keeps success true, while 302, 403 or 500
					// set it false.
					if (!(200 <= responseCode && responseCode < 300))
					{
						if (responseCode == 403)
						{
							ErrorLogger.log(dataHandler.appContext, 3008, logCategory, Long.valueOf(scaleId), "set_scale_parameters 403", null, 32);
						} else
						{
							ErrorLogger.log(dataHandler.appContext, 3002, logCategory, Long.valueOf(scaleId),
								"set_scale_parameters httpCode=" + responseCode, null, 32);
							try
							{
								BufferedInputStream bufferedInputStream = new BufferedInputStream(httpsURLConnection.getErrorStream());
								try
								{
									// The \A delimiter matches only at the start of input, so
									// next() returns the whole error body as one token.
									Scanner scanner = new Scanner(bufferedInputStream).useDelimiter("\\A");
									String responseText;
									if (scanner.hasNext())
									{
										responseText = scanner.next();
									} else
									{
										responseText = "";
									}

									responseText.getClass();
									if (!StringsKt.isBlank(responseText))
									{
										// A body that is not valid JSON, or a missing error
										// stream, throws here and is swallowed by the catch below,
										// so the result stays false.
										Log.e("SetScaleParamsRepo", new JSONObject(responseText).toString());
									}
								} catch (Throwable t)
								{
									CloseableKt.closeFinally(bufferedInputStream, t);
									throw t;
								}
								bufferedInputStream.close();
							} catch (Exception exception2)
							{
							}
						}
						success = false;
					}
					outcome = new CalibrationSyncResult(success);
				} catch (FileNotFoundException fileNotFoundException)
				{
					// Logged as 3001 and yields CalibrationSyncResult(false).
					Log.d("SetScaleParamsRepo", "FileNotFoundException: " + fileNotFoundException);
					ErrorLogger.log(dataHandler.appContext, 3001, logCategory, Long.valueOf(scaleId),
						"set_scale_parameters FileNotFoundException:" + fileNotFoundException.getMessage(), null, 32);
					outcome = new CalibrationSyncResult(false);
				} catch (Exception exception)
				{
					Log.d("SetScaleParamsRepo", "Something went wrong: " + exception);
					// Defaults to 3001, or 3006 for a socket timeout; both paths yield
					// CalibrationSyncResult(false).
					if (exception instanceof SocketTimeoutException)
					{
						authError = 3006;
					}
					ErrorLogger.log(dataHandler.appContext, authError, logCategory, Long.valueOf(scaleId),
						"set_scale_parameters failed:" + exception.getClass().getSimpleName() + ":" + exception.getMessage(), null, 32);
					outcome = new CalibrationSyncResult(false);
				}
			} finally
			{
				// Runs after every inner outcome, including exceptions not caught above, and
				// releases the connection.
				httpsURLConnection.disconnect();
			}
		} catch (Throwable t)
		{
			// Any Throwable from URL setup, opening the connection or the inner blocks becomes a
			// failed Result instead of propagating.
			outcome = ResultKt.createFailure(t);
		}
		return outcome;
	}
}
