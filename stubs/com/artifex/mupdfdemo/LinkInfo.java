// Stand-in for the MuPDF demo's LinkInfo (not served by any registry): a link area on a page. The
// app only passes it through; this stand-in's core finds no links.
package com.artifex.mupdfdemo;

public class LinkInfo {
}
