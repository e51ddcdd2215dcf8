package com.talsavia.ptsdk.utils;

/**
 * Named by PTMainActivity's fileHelper field, which nothing sets or reads.
 */
public class FileHelper {
}
