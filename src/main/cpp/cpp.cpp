// The native readers, reached through JNI and JSI.
#include <jni.h>
#include <jsi/jsi.h>
#include <opencv2/opencv.hpp>

using namespace cv;
using namespace facebook;
using Path = const std::string &;

// The app's files directory, kept by nativeInstall, holds relative paths.
static std::string filesDir;

static std::string resolve(Path path) {
  return path.empty() || path[0] == '/' || filesDir.empty() ? path : filesDir + "/" + path;
}

static std::string getQr(Path imagePath) {
  return QRCodeDetector().detectAndDecode(imread(resolve(imagePath)));
}

// The largest convex four-cornered outline covering a tenth of the image, from top-left clockwise.
static std::vector<Point2f> findSheet(const Mat &gray) {
  Mat edges;
  std::vector<std::vector<Point>> outlines;
  std::vector<Point> best;
  GaussianBlur(gray, edges, Size(5, 5), 0);
  Canny(edges, edges, 50, 150);
  dilate(edges, edges, Mat());
  findContours(edges, outlines, RETR_LIST, CHAIN_APPROX_SIMPLE);
  double largest = gray.total() / 10.0;
  for (auto &outline : outlines) {
    std::vector<Point> corners;
    approxPolyDP(outline, corners, 0.02 * arcLength(outline, true), true);
    if (corners.size() == 4 && isContourConvex(corners) && contourArea(corners) >= largest) {
      largest = contourArea(corners);
      best = corners;
    }
  }
  std::vector<Point2f> sheet;
  // Top-left has the least x + y, top-right the least y - x...
  for (Point key : {Point(1, 1), Point(-1, 1), Point(-1, -1), Point(1, -1)}) {
    if (best.empty()) break;
    sheet.push_back(*std::min_element(best.begin(), best.end(), [&](Point a, Point b) { return key.dot(a) < key.dot(b); }));
  }
  return sheet;
}

// [[x,y],...] in whole pixels.
static std::string corners(const Mat &gray) {
  std::string json;
  for (Point2f p : findSheet(gray)) {
    json += (json.empty() ? "[[" : ",[") + std::to_string(cvRound(p.x)) + "," + std::to_string(cvRound(p.y)) + "]";
  }
  return json.empty() ? "" : json + "]";
}

static std::string preRunOpticReader(Path imagePath) {
  return corners(imread(resolve(imagePath), IMREAD_GRAYSCALE));
}

// Each question's filled options as letters, in a JSON array.
static std::string runOpticReader(Path imagePath, Path configPath) {
  Mat gray = imread(resolve(imagePath), IMREAD_GRAYSCALE), sheet;
  std::vector<Point2f> outline = findSheet(gray);
  FileStorage config(resolve(configPath), FileStorage::READ);
  if (outline.empty() || !config.isOpened()) return "";
  float width = config["width"], height = config["height"], filled = config["threshold"];
  int choices = config["choices"];
  std::vector<Point2f> straight = {{0, 0}, {width, 0}, {width, height}, {0, height}};
  warpPerspective(gray, sheet, getPerspectiveTransform(outline, straight), Size(width, height));
  threshold(sheet, sheet, 0, 255, THRESH_BINARY_INV | THRESH_OTSU);
  std::string answers = "[";
  for (FileNode block : config["blocks"]) {
    int x = block["x"], y = block["y"], questions = block["questions"], dx = block["dx"], dy = block["dy"], r = block["r"];
    Mat disc = Mat::zeros(2 * r + 1, 2 * r + 1, CV_8U);
    circle(disc, Point(r, r), r, 255, FILLED);
    for (int question = 0; question < questions; question++) {
      std::string letters;
      for (int choice = 0; choice < choices; choice++) {
        Rect bubble(x + choice * dx - r, y + question * dy - r, 2 * r + 1, 2 * r + 1);
        if (mean(sheet(bubble), disc)[0] >= 255 * filled) letters += char('A' + choice);
      }
      answers += (answers.size() > 1 ? ",\"" : "\"") + letters + "\"";
    }
  }
  return answers + "]";
}

// Natives always return a string; any failure reads as "".
template <typename F> static std::string safely(F read) {
  try {
    return read();
  } catch (...) {
    return "";
  }
}

static std::string str(JNIEnv *env, jstring s) {
  if (!s) return "";
  const char *chars = env->GetStringUTFChars(s, nullptr);
  std::string result(chars);
  env->ReleaseStringUTFChars(s, chars);
  return result;
}

extern "C" {

JNIEXPORT jstring JNICALL Java_com_dalletor_DalleTorModule_nativeGetQr(JNIEnv *env, jclass, jstring imagePath) {
  return env->NewStringUTF(safely([&] { return getQr(str(env, imagePath)); }).c_str());
}

JNIEXPORT jstring JNICALL Java_com_dalletor_DalleTorModule_nativePreRunOpticReader(JNIEnv *env, jclass, jstring imagePath) {
  return env->NewStringUTF(safely([&] { return preRunOpticReader(str(env, imagePath)); }).c_str());
}

JNIEXPORT jstring JNICALL Java_com_dalletor_DalleTorModule_nativeRunOpticReader(JNIEnv *env, jclass, jstring imagePath, jstring configPath) {
  return env->NewStringUTF(safely([&] { return runOpticReader(str(env, imagePath), str(env, configPath)); }).c_str());
}

JNIEXPORT jstring JNICALL Java_com_dalletor_OpticReaderFrameProcessorPlugin_nativeOpticReader(JNIEnv *env, jclass, jlong matAddr) {
  return env->NewStringUTF(safely([&] { return corners(*reinterpret_cast<Mat *>(matAddr)); }).c_str());
}

JNIEXPORT void JNICALL Java_com_dalletor_DalleTorModule_nativeInstall(JNIEnv *env, jobject, jlong jsi, jstring path) {
  filesDir = str(env, path);
  jsi::Runtime &rt = *reinterpret_cast<jsi::Runtime *>(jsi);
  auto define = [&rt](const char *name, std::string (*read)(Path, Path)) {
    rt.global().setProperty(rt, name, jsi::Function::createFromHostFunction(rt, jsi::PropNameID::forAscii(rt, name), 2,
        [read](jsi::Runtime &rt, const jsi::Value &, const jsi::Value *args, size_t count) {
          auto arg = [&](size_t i) { return i < count && args[i].isString() ? args[i].getString(rt).utf8(rt) : ""; };
          return jsi::String::createFromUtf8(rt, safely([&] { return read(arg(0), arg(1)); }));
        }));
  };
  define("getQr", [](Path imagePath, Path) { return getQr(imagePath); });
  define("preRunOpticReader", [](Path imagePath, Path) { return preRunOpticReader(imagePath); });
  define("runOpticReader", runOpticReader);
}
}
