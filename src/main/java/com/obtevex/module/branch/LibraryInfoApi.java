package com.obtevex.module.branch;

import com.obtevex.data.result.LibraryGetLibInfoResult;
import com.obtevex.network.api.ApiCallback;
import com.obtevex.network.api.ApiClient;

import java.util.HashMap;

/**
 * API for loading library information.
 */
public class LibraryInfoApi {

    /**
     * Singleton instance.
     */
    private static LibraryInfoApi instance;

    /**
     * Private constructor.
     */
    private LibraryInfoApi() {
    }

    /**
     * Returns instance of this class.
     */
    public static LibraryInfoApi getInstance() {
        // The instance is created lazily. The second null check inside the lock keeps two threads
        // from both creating one.
        if (instance == null) {
            synchronized (LibraryInfoApi.class) {
                if (instance == null) {
                    instance = new LibraryInfoApi();
                }
            }
        }

        return instance;
    }

    /**
     * @param libId         Id of the library whose information is to be loaded.
     * @param startBookId   Id of the book to start from.
     * @param startBookTime Added time of the book to start from.
     * @param callback      The callback on loading results.
     */
    public static void loadInfoFromBook(int libId,
                                        long startBookId,
                                        long startBookTime,
                                        ApiCallback<LibraryGetLibInfoResult> callback) {
        // Type 0 continues after the given book, keyed by its id and added time.
        requestLibInfo(libId, 0, startBookId, startBookTime, callback);
    }

    /**
     * Loads the first page of a library's books.
     */
    public static void loadInfo(int libId, ApiCallback<LibraryGetLibInfoResult> callback) {
        // Type 1 asks for the first page, with the book id and time sent as 0.
        requestLibInfo(libId, 1, 0L, 0L, callback);
    }

    /**
     * Sends request to the server.
     *
     * @param libId         Id of the library to be loaded.
     * @param type          Loading type.
     * @param startBookId   Id of the book to start from.
     * @param startBookTime Added time of the book to start from.
     * @param callback      Callback on loading results.
     */
    private static void requestLibInfo(int libId,
                                       int type,
                                       long startBookId,
                                       long startBookTime,
                                       ApiCallback<LibraryGetLibInfoResult> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // All four keys are always sent, so first-page requests carry bid and btime of 0.
        map.put("libid", libId);
        map.put("type", type);
        map.put("bid", startBookId);
        map.put("btime", startBookTime);
        ApiClient.sendApi("Library.getLibInfo", map, callback);
    }

}
